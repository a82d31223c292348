/*
 * Sends one task to a destination over FTP. send() takes the address and port from the
 * destination's FTP settings, falling back to its IP and port 21, then connects, logs in, switches
 * to passive binary mode and changes to the path. It then writes a local package, uploads the
 * package's MD5 file, uploads the package under a .tmp name and renames it. The local package is
 * deleted whether or not the upload succeeds; every failure is thrown, and only success returns a
 * code.
 */
package com.zennotec.transferplatform.ftp;

import com.zennotec.PlatformContext;
import com.zennotec.PlatformUtils;
import com.zennotec.exchangeplatform.common.mix.MixDestination;
import com.zennotec.exchangeplatform.common.mix.ftp.FtpDestination;
import com.zennotec.exchangeplatform.config.platform.DataExchangeConfig;
import com.zennotec.exchangeplatform.config.platform.TransferSystemConfig;
import com.zennotec.exchangeplatform.platformtask.Task;
import com.zennotec.transferplatform.common.TransferErrorCode;
import com.zennotec.transferplatform.offline.OffLinePackage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP传输: 任务的数据和数据头作为一个数据包(见 OffLinePackage)上传到目的地的FTP服务器和路径:
 * 先上传数据包的MD5, 再以临时名上传数据包并改名, 所以接收方看到的数据包都是完整的.
 */
public class FtpTransfer {
	/**
	 * 上传任务的数据包(数据文件 file, 没有数据时为 null), 返回错误码; 连接、登录或上传失败抛出异常(传输失败)
	 */
	public static int send(PlatformContext context, Task task, MixDestination dest, File file) throws Exception {
		FtpDestination f = dest.getFtpDest();
		if (f == null) {
			// With no FTP settings the defaults below apply: the destination's IP, port 21, empty
			// user and password, and no change of folder.
			f = new FtpDestination();
		}
		String ip = StringUtils.isNotBlank(f.getIp()) ? f.getIp() : dest.getIp();
		int port = StringUtils.isNotBlank(f.getPort()) ? Integer.parseInt(f.getPort().trim()) : FTP.DEFAULT_PORT;
		task.setRunningInfo("[" + dest.getName() + "] ftp://" + ip + ":" + port + "/" + StringUtils.defaultString(f.getPath()));

		DataExchangeConfig c = context.localConfig().getDataExchangeConfig();
		FTPClient ftp = new FTPClient();
		ftp.setConnectTimeout(c.getConnectTimeOut());
		ftp.setDataTimeout(c.getTimeOut());
		// Timing starts before connecting, so the recorded time includes connection and login as
		// well as the upload.
		long start = System.currentTimeMillis();
		ftp.connect(ip, port);
		try {
			// connect() returns normally even when the server's greeting is a refusal, so the
			// reply code is checked here.
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				throw new IOException("FTP server refused the connection: " + ftp.getReplyString().trim());
			}
			if (!ftp.login(StringUtils.defaultString(f.getUser()), StringUtils.defaultString(f.getPassword()))) {
				throw new IOException("FTP login of [" + f.getUser() + "] failed: " + ftp.getReplyString().trim());
			}
			ftp.enterLocalPassiveMode();
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			if (StringUtils.isNotBlank(f.getPath()) && !ftp.changeWorkingDirectory(f.getPath())) {
				throw new IOException("FTP path [" + f.getPath() + "]: " + ftp.getReplyString().trim());
			}
			String id = PlatformUtils.uuid();
			TransferSystemConfig t = context.localConfig().getTransferSystemConfig();
			// A fresh id as the name keeps concurrent sends apart in the shared ftp subfolder.
			File pkg = OffLinePackage.write(new File(t.resolve(t.getSendDataDir()), "ftp"), id, task.getExtInfo(), file);
			try {
				// The MD5 goes first and the package appears under its real name only on rename,
				// so the receiver never sees a package without its checksum or half uploaded.
				store(ftp, OffLinePackage.md5File(pkg).getName(), OffLinePackage.md5File(pkg));
				store(ftp, pkg.getName() + ".tmp", pkg);
				if (!ftp.rename(pkg.getName() + ".tmp", pkg.getName())) {
					throw new IOException("FTP rename of " + pkg.getName() + ".tmp: " + ftp.getReplyString().trim());
				}
			} finally {
				OffLinePackage.delete(pkg);
			}
			ftp.logout();
		} finally {
			ftp.disconnect();
		}
		// The size counts only the data file, 0 without data; the header is not included.
		task.setTransferTime(System.currentTimeMillis() - start, file == null ? 0 : file.length());
		return TransferErrorCode.SUCCESS;
	}

	private static void store(FTPClient ftp, String name, File file) throws IOException {
		InputStream in = new FileInputStream(file);
		try {
			if (!ftp.storeFile(name, in)) {
				throw new IOException("FTP upload of " + name + ": " + ftp.getReplyString().trim());
			}
		} finally {
			in.close();
		}
	}
}

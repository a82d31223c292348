package com.zennotec.transferplatform.ftp;

import com.zennotec.PlatformContext;
import com.zennotec.PlatformUtils;
import com.zennotec.exchangeplatform.common.mix.MixDestination;
import com.zennotec.exchangeplatform.common.mix.ftp.FtpDestination;
import com.zennotec.exchangeplatform.config.platform.DataExchangeConfig;
import com.zennotec.exchangeplatform.platformtask.Task;
import com.zennotec.transferplatform.common.TransferErrorCode;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * FTP传输: 任务的数据和数据头作为一个数据包上传到目的地(或其中转目的地)的FTP服务器和路径.
 * 数据包为 &lt;id&gt;.data (数据文件, 没有数据时不传), &lt;id&gt;.header (数据头JSON, UTF-8) 和
 * &lt;id&gt;.md5 (数据文件的MD5, 没有数据时为空); .md5 最后上传(先以 .md5.tmp 上传再改名), 有了它数据包才完整.
 */
public class FtpTransfer {
	public static final String DATA = ".data";
	public static final String HEADER = ".header";
	public static final String MD5 = ".md5";

	/**
	 * 上传任务的数据包, 返回错误码; 连接、登录或上传失败抛出异常(传输失败)
	 */
	public static int send(PlatformContext context, Task task, MixDestination dest) throws Exception {
		FtpDestination f = dest.getFtpDest();
		if (f != null && StringUtils.isNotBlank(f.getJumpDest())) {
			task.getExtInfo().put("jumpDest", f.getJumpDest());
			dest = context.localConfig().getDestConfig().getDest(f.getJumpDest());
			if (dest == null) {
				return TransferErrorCode.DEST_NOT_EXISTS;
			}
			f = dest.getFtpDest();
		}
		if (f == null) {
			f = new FtpDestination();
		}
		String ip = StringUtils.isNotBlank(f.getIp()) ? f.getIp() : dest.getIp();
		int port = StringUtils.isNotBlank(f.getPort()) ? Integer.parseInt(f.getPort().trim()) : FTP.DEFAULT_PORT;
		task.setRunningInfo("[" + dest.getName() + "] ftp://" + ip + ":" + port + "/" + StringUtils.defaultString(f.getPath()));
		if (Task.SEND.equals(task.getType())) {
			task.getExtInfo().put("taskId", task.getId());
		}
		File file = null;
		if (task.ext("dataStoreId") != null) {
			file = new File(task.ext("dataStoreId"));
			if (!file.isFile()) {
				return TransferErrorCode.FILE_NOT_EXISTS;
			}
		}

		DataExchangeConfig c = context.localConfig().getDataExchangeConfig();
		FTPClient ftp = new FTPClient();
		ftp.setConnectTimeout(c.getConnectTimeOut());
		ftp.setDataTimeout(c.getTimeOut());
		long start = System.currentTimeMillis();
		ftp.connect(ip, port);
		try {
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
			String md5 = "";
			if (file != null) {
				InputStream in = new FileInputStream(file);
				try {
					md5 = DigestUtils.md5Hex(in);
				} finally {
					in.close();
				}
				in = new FileInputStream(file);
				try {
					store(ftp, id + DATA, in);
				} finally {
					in.close();
				}
			}
			store(ftp, id + HEADER, new ByteArrayInputStream(task.getExtInfo().toString().getBytes("UTF-8")));
			store(ftp, id + MD5 + ".tmp", new ByteArrayInputStream(md5.getBytes("UTF-8")));
			if (!ftp.rename(id + MD5 + ".tmp", id + MD5)) {
				throw new IOException("FTP rename of " + id + MD5 + ".tmp: " + ftp.getReplyString().trim());
			}
			ftp.logout();
		} finally {
			ftp.disconnect();
		}
		task.setTransferTime(System.currentTimeMillis() - start, file == null ? 0 : file.length());
		return TransferErrorCode.SUCCESS;
	}

	private static void store(FTPClient ftp, String name, InputStream in) throws IOException {
		if (!ftp.storeFile(name, in)) {
			throw new IOException("FTP upload of " + name + ": " + ftp.getReplyString().trim());
		}
	}
}

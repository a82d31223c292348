package com.zennotec.transferplatform.ftp;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.transferplatform.common.TransferErrorCode;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

import net.sf.json.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * FTP接收: 接收方式含FTP(FTP, MQ_FTP, FTP_MQ)时, 按任务获取周期查看本地FTP的实际路径, 把每个完整的数据包
 * (见 FtpTransfer) 交给任务管理器, 如同网络传输到达一样; 数据包随后从目录中移走.
 */
public class FtpReceiver {
	private static final Logger LOG = Logger.getLogger(FtpReceiver.class);

	private final PlatformContext context;
	private Timer timer;

	public FtpReceiver(PlatformContext context) {
		this.context = context;
	}

	public synchronized void start() {
		long period = Math.max(1, context.localConfig().getExchangeSystemConfig().getTaskGetPeriod());
		timer = new Timer("FtpReceiver", true);
		timer.schedule(new TimerTask() {
			public void run() {
				check();
			}
		}, 0, period);
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * 立即查看一次本地FTP目录, 返回交给任务管理器的数据包数
	 */
	public synchronized int check() {
		String receiveType = context.localConfig().getGlobalConfig().getReceiveType();
		if (receiveType == null || !Arrays.asList("FTP", "MQ_FTP", "FTP_MQ").contains(receiveType)) {
			return 0;
		}
		DestConfig d = context.localConfig().getDestConfig();
		File[] files = d.resolve(d.getLocalFtpRealPath()).listFiles();
		int count = 0;
		for (int i = 0; files != null && i < files.length; i++) {
			String name = files[i].getName();
			if (files[i].isFile() && name.endsWith(FtpTransfer.MD5)) {
				String id = name.substring(0, name.length() - FtpTransfer.MD5.length());
				try {
					receive(files[i], new File(files[i].getParentFile(), id + FtpTransfer.HEADER),
							new File(files[i].getParentFile(), id + FtpTransfer.DATA));
					count++;
				} catch (Exception e) {
					LOG.warn("FTP package " + id + ": " + e);
				}
			}
		}
		return count;
	}

	private void receive(File md5, File header, File data) throws Exception {
		String sum = FileUtils.readFileToString(md5, "UTF-8").trim();
		if (sum.length() > 0) {
			InputStream in = new FileInputStream(data);
			try {
				if (!sum.equalsIgnoreCase(DigestUtils.md5Hex(in))) {
					throw new Exception("MD5 of " + data.getName() + " differs");
				}
			} finally {
				in.close();
			}
		}
		JSONObject h = JSONObject.fromObject(FileUtils.readFileToString(header, "UTF-8"));
		int code = context.getTaskCenter().getTaskManager().arrived(h, sum.length() > 0 ? data : null);
		if (code != TransferErrorCode.SUCCESS) {
			LOG.warn("FTP package " + header.getName() + " from " + h.optString("srcDomain") + ": "
					+ TransferErrorCode.getErrInfo(code));
		}
		FileUtils.deleteQuietly(header);
		FileUtils.deleteQuietly(md5);
	}
}

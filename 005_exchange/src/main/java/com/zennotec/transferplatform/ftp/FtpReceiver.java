/*
 * Polls the local FTP folder on a daemon timer, first at once and then every task-get period in
 * milliseconds (at least 1). check() does nothing unless the receive type is one of the three FTP
 * ones, and is synchronized so a manual check and the timer do not work on the folder together.
 */
package com.zennotec.transferplatform.ftp;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.transferplatform.offline.OffLinePackage;

import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

/**
 * FTP接收: 接收方式含FTP(FTP, MQ_FTP, FTP_MQ)时, 按任务获取周期查看本地FTP的实际路径, 把每个MD5相符的数据包
 * (见 OffLinePackage) 交给任务管理器, 如同网络传输到达一样; 数据包随后删去.
 */
public class FtpReceiver {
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
	 * 立即查看一次本地FTP目录
	 */
	public synchronized void check() {
		String receiveType = context.localConfig().getGlobalConfig().getReceiveType();
		if (receiveType == null || !Arrays.asList("FTP", "MQ_FTP", "FTP_MQ").contains(receiveType)) {
			return;
		}
		DestConfig d = context.localConfig().getDestConfig();
		// false: a package without its .md5 file stays in the folder; FtpTransfer uploads the .md5
		// before the package.
		OffLinePackage.receiveAll(context, d.resolve(d.getLocalFtpRealPath()), false);
	}
}

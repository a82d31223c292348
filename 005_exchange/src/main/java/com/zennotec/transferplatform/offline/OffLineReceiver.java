/*
 * Runs check() on a daemon thread, waiting the configured number of seconds (at least one, reread
 * each round) between rounds. stop() interrupts the thread: a sleeping thread gets
 * InterruptedException and returns, otherwise the loop test sees the flag.
 */
package com.zennotec.transferplatform.offline;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.config.platform.TransferSystemConfig;

/**
 * 离线接收: 打开离线接收(isOffLineReceive)时, 每隔 offLineReceiveTimeInterval 秒查看离线接收目录,
 * 把其中的数据包交给任务管理器, 如同数据经网络到达; 读不出的数据包留在目录中. 没有MD5的数据包除非忽略无MD5文件
 * (isIgnoreFileNoMd5)不接收, MD5不符的数据包不接收; 不接收的数据包留在目录中. 到达处理后
 * (错误码记入日志)数据包删除.
 */
public class OffLineReceiver {
	private final PlatformContext context;
	private Thread thread;

	public OffLineReceiver(PlatformContext context) {
		this.context = context;
	}

	public synchronized void start() {
		thread = new Thread("OffLineReceiver") {
			public void run() {
				while (!isInterrupted()) {
					try {
						check();
						sleep(Math.max(1, config().getOffLineReceiveTimeInterval()) * 1000L);
					} catch (InterruptedException e) {
						return;
					} catch (Exception e) {
						// Other errors are logged and do not end the thread.
						context.logConfig().getTransferLog().warn("Offline receive: " + e);
					}
				}
			}
		};
		thread.setDaemon(true);
		thread.start();
	}

	public synchronized void stop() {
		if (thread != null) {
			thread.interrupt();
		}
	}

	private TransferSystemConfig config() {
		return context.localConfig().getTransferSystemConfig();
	}

	/**
	 * 离线接收打开时, 立即查看离线接收目录
	 */
	public synchronized void check() {
		TransferSystemConfig c = config();
		if (!c.isOffLineReceive()) {
			return;
		}
		// The folder and the no-MD5 setting are read anew on each check, so configuration changes
		// apply to the next round.
		OffLinePackage.receiveAll(context, c.resolve(c.getOfflineReceiveDataDir()), c.isIgnoreFileNoMd5());
	}
}

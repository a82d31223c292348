/*
 * Checks the local platform. Each of the five transfer data directories and the exchange home
 * directory must exist or be creatable, and must be writable. Then each http, https or auto
 * destination, and also the center when the center client is open, gets a connection test.
 * Destinations of any other type are listed as not checked. Results come back one line per check,
 * in that order.
 */
package com.zennotec.exchangeplatform.detect;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.common.DestinationType;
import com.zennotec.exchangeplatform.common.mix.MixDestination;
import com.zennotec.exchangeplatform.config.platform.CenterConfig;
import com.zennotec.exchangeplatform.config.platform.TransferSystemConfig;
import com.zennotec.exchangeplatform.platformtask.TaskManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地平台的检测: 数据目录, 数据交换上下文的目录, 到各目的地(http/https/auto)和中心的连接
 */
public class LocalDetectCenter implements IDetectCenter {
	private final PlatformContext context;

	public LocalDetectCenter(PlatformContext context) {
		this.context = context;
	}

	public List<String> test() {
		List<String> result = new ArrayList<String>();
		TransferSystemConfig t = context.localConfig().getTransferSystemConfig();
		result.add(folder("发送数据目录", t.resolve(t.getSendDataDir())));
		result.add(folder("接收数据目录", t.resolve(t.getReceiveDataDir())));
		result.add(folder("备份数据目录", t.resolve(t.getBackupDataDir())));
		result.add(folder("离线发送数据目录", t.resolve(t.getOfflineSendDataDir())));
		result.add(folder("离线接收数据目录", t.resolve(t.getOfflineReceiveDataDir())));
		result.add(folder("数据交换目录", new File(context.getExchangeContext().getHomeDirectory())));
		for (MixDestination d : context.localConfig().getDestConfig().getDestination().values()) {
			DestinationType type = d.getType();
			if (type == DestinationType.auto || type == DestinationType.http || type == DestinationType.https) {
				// For all three types the test goes to the http URL built from the destination's
				// http setting. Where that setting is blank, the URL falls back to the
				// destination's own ip, port and root.
				result.add(DetectManager.connect(context, "目的地[" + d.getName() + "]", TaskManager.url("http", d, d.getHttpDest())));
			} else {
				result.add("目的地[" + d.getName() + "] 传输方式[" + type + "]: 未检测");
			}
		}
		CenterConfig c = context.localConfig().getCenterConfig();
		if (c.getCenterClientOpen()) {
			result.add(DetectManager.connect(context, "中心", "http://" + c.getCenterIp() + ":" + c.getCenterHttpPort() + "/"
					+ c.getCenterWebRoot() + "/DistributeService"));
		}
		return result;
	}

	private static String folder(String what, File dir) {
		// mkdirs is tried only when the path is not already a directory. A path that exists as a
		// plain file therefore fails here.
		if (!dir.isDirectory() && !dir.mkdirs()) {
			return DetectManager.FAILED + what + " " + dir.getAbsolutePath() + ": 不存在且不能创建";
		}
		if (!dir.canWrite()) {
			return DetectManager.FAILED + what + " " + dir.getAbsolutePath() + ": 不可写";
		}
		return DetectManager.OK + what + " " + dir.getAbsolutePath();
	}
}

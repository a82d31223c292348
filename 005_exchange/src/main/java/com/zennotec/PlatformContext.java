/*
 * Builds and holds the platform's shared services around the local configuration stored under
 * CommonConst.LOCAL_CENTER_NAME. The fields and the constructor create the managers, receivers and
 * task center, each given this context, and register the FTP and offline receive checks with the
 * task center. initExchangeContext rebuilds the exchange context from the data exchange
 * configuration, initCenterClient restarts the heartbeat timer, and destroy stops everything.
 * Those three methods are synchronized on the instance.
 */
package com.zennotec;

import com.zennotec.exchangeplatform.clientinfo.ClientInfoUtils;
import com.zennotec.exchangeplatform.center.CenterClient;
import com.zennotec.exchangeplatform.center.SubServerManager;
import com.zennotec.exchangeplatform.common.CommonConst;
import com.zennotec.exchangeplatform.config.ConfigContext;
import com.zennotec.exchangeplatform.config.ConfigContextManager;
import com.zennotec.exchangeplatform.config.platform.CenterConfig;
import com.zennotec.exchangeplatform.config.platform.DataExchangeConfig;
import com.zennotec.exchangeplatform.config.platform.LogConfig;
import com.zennotec.exchangeplatform.config.platform.TransferSystemConfig;
import com.zennotec.exchangeplatform.control.ControlPanel;
import com.zennotec.exchangeplatform.detect.DetectManager;
import com.zennotec.exchangeplatform.event.EventPostManager;
import com.zennotec.exchangeplatform.platformtask.TaskCenter;
import com.zennotec.exchangeplatform.platformtask.TaskStoreManager;
import com.zennotec.exchangeplatform.scheduler.NoticeManager;
import com.zennotec.exchangeplatform.statistics.StatisticsManager;
import com.zennotec.exchangeplatform.status.StatusCenterManager;
import com.zennotec.summer.component.dataexchange.core.util.CertificateUtil;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.server.TransferServerMain;
import com.zennotec.transferplatform.ftp.FtpReceiver;
import com.zennotec.transferplatform.disk.DeviceListener;
import com.zennotec.transferplatform.disk.DiskManager;
import com.zennotec.transferplatform.offline.OffLineReceiver;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * 平台的运行环境: 各平台的配置, 数据交换上下文, 事件投递, 任务的存储与处理, 控制面板
 */
public class PlatformContext {
	private static final Logger LOG = Logger.getLogger(PlatformContext.class);

	public ConfigContextManager configContextManager = new ConfigContextManager();

	/**
	 * Replaced as a whole by initExchangeContext, never changed in place; volatile lets callers on
	 * other threads see the new object without locking.
	 */
	private volatile ExchangeContext exchangeContext;
	/**
	 * The keystore paths and passwords last prepared without error, joined into one string. It
	 * starts as null, so the first initExchangeContext always prepares.
	 */
	private String preparedKeystores;
	/**
	 * One cached pool for the platform. It is handed to the exchange context only when the
	 * configuration asks for sharing, and is shut down in destroy.
	 */
	private final ExecutorService sharePool = Executors.newCachedThreadPool();
	private final EventPostManager eventPostManager;
	/**
	 * The daemon timer of the running heartbeat, or null when none runs.
	 */
	private Timer centerClient;
	private final TaskStoreManager taskStoreManager;
	private final TaskCenter taskCenter;
	/**
	 * Field initialisers run before the constructor body, so these objects receive this while the
	 * local configuration is not yet stored and exchangeContext is still null.
	 */
	private final ControlPanel controlPanel = new ControlPanel(this);
	private final StatisticsManager statisticsManager;
	private final StatusCenterManager statusCenterManager = new StatusCenterManager(this);
	private final ClientInfoUtils clientInfoUtils;
	private final FtpReceiver ftpReceiver = new FtpReceiver(this);
	private final OffLineReceiver offLineReceiver = new OffLineReceiver(this);
	private final DiskManager diskManager = new DiskManager(this);
	private final DeviceListener deviceListener = new DeviceListener(this);
	private final SubServerManager subServerManager = new SubServerManager(this);
	private final DetectManager detectManager = new DetectManager(this);
	private final NoticeManager noticeManager = new NoticeManager(this);

	public PlatformContext(ConfigContext local) {
		configContextManager.putConfigContext(CommonConst.LOCAL_CENTER_NAME, local);
		// The returned log is not kept; only the call itself happens here, before any further
		// service is created.
		local.getLogConfig().getEventLog();
		eventPostManager = new EventPostManager(local.getGlobalConfig().getMaxHistoryEventSize());
		// This must come after the local configuration is stored, because initExchangeContext
		// reads it through localConfig().
		initExchangeContext();
		TransferSystemConfig t = local.getTransferSystemConfig();
		// The task directory is resolved by the transfer system configuration, and the
		// isStartupListRetoreTask flag is passed along.
		taskStoreManager = new TaskStoreManager(t.resolve(t.getTaskDir()), local.getGlobalConfig().isStartupListRetoreTask());
		taskCenter = new TaskCenter(this);
		// Each registered check only delegates to its receiver's check().
		taskCenter.addReceiveCheck(new Runnable() {
			public void run() {
				ftpReceiver.check();
			}
		});
		taskCenter.addReceiveCheck(new Runnable() {
			public void run() {
				offLineReceiver.check();
			}
		});
		// Needs taskStoreManager, so it must stay after the assignment above.
		statisticsManager = new StatisticsManager(taskStoreManager);
		clientInfoUtils = new ClientInfoUtils(local.getStatusConfig());
	}

	public StatusCenterManager getStatusCenterManager() {
		return statusCenterManager;
	}

	public ClientInfoUtils getClientInfoUtils() {
		return clientInfoUtils;
	}

	public StatisticsManager getStatisticsManager() {
		return statisticsManager;
	}

	public TaskStoreManager getTaskStoreManager() {
		return taskStoreManager;
	}

	public TaskCenter getTaskCenter() {
		return taskCenter;
	}

	/**
	 * 本地FTP目录的接收; check() 立即查看一次
	 */
	public FtpReceiver getFtpReceiver() {
		return ftpReceiver;
	}

	public OffLineReceiver getOffLineReceiver() {
		return offLineReceiver;
	}

	public DiskManager getDiskManager() {
		return diskManager;
	}

	public DeviceListener getDeviceListener() {
		return deviceListener;
	}

	public ControlPanel getControlPanel() {
		return controlPanel;
	}

	public SubServerManager getSubServerManager() {
		return subServerManager;
	}

	public DetectManager getDetectManager() {
		return detectManager;
	}

	public NoticeManager getNoticeManager() {
		return noticeManager;
	}

	public ConfigContext localConfig() {
		return configContextManager.getConfigContext(CommonConst.LOCAL_CENTER_NAME);
	}

	public LogConfig logConfig() {
		return localConfig().getLogConfig();
	}

	public EventPostManager getEventPostManager() {
		return eventPostManager;
	}

	public ExchangeContext getExchangeContext() {
		return exchangeContext;
	}

	/**
	 * 按数据交换配置重建数据交换上下文; 已设置的请求回调保留在新的上下文中. 密钥库与 home 一样以平台目录为起点,
	 * 路径或口令变化时像 004 的传输服务端一样准备: 不存在时创建, 服务端密钥库中没有服务端证书时生成
	 */
	public synchronized void initExchangeContext() {
		DataExchangeConfig c = localConfig().getDataExchangeConfig();
		ExchangeContext ec = new ExchangeContext();
		File home = c.resolve(c.getHome());
		// mkdirs leaves an existing folder as it is, and the stored absolute path no longer
		// depends on the working directory.
		home.mkdirs();
		ec.setHomeDirectory(home.getAbsolutePath());
		ec.setBufferSize(c.getBufferSize());
		ec.setClientKeystore(c.resolve(c.getClientKeystore()).getAbsolutePath());
		ec.setClientKeystorePws(c.getClientKeystorePwd());
		ec.setServerKeystore(c.resolve(c.getServerKeystore()).getAbsolutePath());
		ec.setServerKeystorePws(c.getServerKeystorePwd());
		// Preparation reruns only when this string changes. For example, a new server keystore
		// password produces a different string and prepares again, while an unchanged
		// configuration skips the keystore work.
		String keystores = ec.getClientKeystore() + ec.getClientKeystorePws() + ec.getServerKeystore() + ec.getServerKeystorePws();
		if (!keystores.equals(preparedKeystores)) {
			try {
				TransferServerMain.createKeyStore(ec.getClientKeystore(), ec.getClientKeystorePws());
				TransferServerMain.createKeyStore(ec.getServerKeystore(), ec.getServerKeystorePws());
				CertificateUtil.checkServerCert(ec.getServerKeystore(), ec.getServerKeystorePws());
				// This is recorded only after all three steps succeed, so a failure is retried on
				// the next call.
				preparedKeystores = keystores;
			} catch (Exception e) {
				// A failure is only logged; the context is still built and installed with the same
				// paths.
				logConfig().getTransferLog().error("Keystores not prepared: " + ec.getClientKeystore() + ", " + ec.getServerKeystore(), e);
			}
		}
		ec.setTempStore(c.getIsTempStore());
		ec.setTempSuffix(c.getTempSuffix());
		ec.setInSpeed(c.getInSpeed());
		ec.setOutSpeed(c.getOutSpeed());
		ec.setGenerateDigestSpeed(c.getGenerateDigestSpeed());
		ec.setTimeout(c.getTimeOut());
		ec.setConnectionTimeout(c.getConnectTimeOut());
		// With sharing off, null is passed and the pool choice is left to ExchangeContext.
		ec.setRequestExePool(c.isSharePool() ? sharePool : null);
		ec.setLog(logConfig().getTransferLog());
		// The field is null only on the first call, made from the constructor.
		if (exchangeContext != null) {
			ec.setDataEntityRequestCallBack(exchangeContext.getDataEntityRequestCallBack());
		}
		// The new context is published only after it is fully set up, so readers never see it half
		// configured.
		exchangeContext = ec;
	}

	/**
	 * 按中心配置重新启动中心客户端: 停止正在运行的客户端; 客户端打开时按心跳周期向中心的
	 * DistributeService 发送心跳(CenterClient.heartBeat), 被拒绝或连接不上时记入日志;
	 * 心跳周期不为正数时记录日志, 不运行客户端
	 */
	public synchronized void initCenterClient() {
		if (centerClient != null) {
			// cancel stops future heartbeats; a heartbeat already running may still finish.
			centerClient.cancel();
			centerClient = null;
		}
		CenterConfig c = localConfig().getCenterConfig();
		if (!c.getCenterClientOpen()) {
			return;
		}
		// A zero or negative period would make Timer.schedule throw IllegalArgumentException, so
		// it is checked first.
		if (c.getCenterHeartbeatPeriod() <= 0) {
			LOG.warn("Center client not run: heartbeat period " + c.getCenterHeartbeatPeriod() + " is not positive");
			return;
		}
		// The URL is built once here, so changes to the center address take effect only through
		// another initCenterClient call.
		final String url = "http://" + c.getCenterIp() + ":" + c.getCenterHttpPort() + "/" + c.getCenterWebRoot() + "/DistributeService";
		centerClient = new Timer("CenterClient", true);
		// A delay of 0 sends the first heartbeat at once; with fixed-delay scheduling a slow
		// heartbeat pushes later ones back.
		centerClient.schedule(new TimerTask() {
			public void run() {
				try {
					CenterClient.heartBeat(PlatformContext.this, url);
				} catch (Exception e) {
					LOG.warn("Center " + url + ": " + e.getMessage());
				}
			}
		}, 0, c.getCenterHeartbeatPeriod());
	}

	/**
	 * Package-private, so only code in the com.zennotec package can call it.
	 */
	synchronized void destroy() {
		if (centerClient != null) {
			centerClient.cancel();
		}
		ftpReceiver.stop();
		taskCenter.stop();
		offLineReceiver.stop();
		deviceListener.stop();
		noticeManager.stop();
		diskManager.destroy();
		eventPostManager.stop();
		// shutdown accepts no new tasks and lets submitted ones finish, but does not wait for
		// them.
		sharePool.shutdown();
	}
}

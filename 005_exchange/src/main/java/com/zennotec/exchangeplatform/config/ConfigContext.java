/*
 * Groups one platform's configuration objects, each backed by one XML file in a configuration
 * directory. Every field is created through config(), which adds it to configs in declaration
 * order with only a bare file name. The constructor then moves each file under configDir. Callers
 * use getConfigs to seed, fetch or write those files by name, and load() reads them all in that
 * same order.
 */
package com.zennotec.exchangeplatform.config;

import com.zennotec.exchangeplatform.config.common.ConfigConst;
import com.zennotec.exchangeplatform.config.platform.AbstractConfig;
import com.zennotec.exchangeplatform.config.platform.CenterConfig;
import com.zennotec.exchangeplatform.config.platform.ConsoleUserConfig;
import com.zennotec.exchangeplatform.config.platform.DataExchangeConfig;
import com.zennotec.exchangeplatform.config.platform.DataUserConfig;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.config.platform.DestRouteConfig;
import com.zennotec.exchangeplatform.config.platform.DiskConfig;
import com.zennotec.exchangeplatform.config.platform.DomainConfig;
import com.zennotec.exchangeplatform.config.platform.EPkeyConfig;
import com.zennotec.exchangeplatform.config.platform.ExchangeSystemConfig;
import com.zennotec.exchangeplatform.config.platform.GlobalConfig;
import com.zennotec.exchangeplatform.config.platform.LogConfig;
import com.zennotec.exchangeplatform.config.platform.MQConfig;
import com.zennotec.exchangeplatform.config.platform.MailConfig;
import com.zennotec.exchangeplatform.config.platform.MassDataTransferConfig;
import com.zennotec.exchangeplatform.config.platform.StatusConfig;
import com.zennotec.exchangeplatform.config.platform.TransferSystemConfig;
import com.zennotec.exchangeplatform.config.platform.TriggerConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个平台(中心)的全部配置, 各自对应配置目录 configDir 下的一个XML文件
 */
public class ConfigContext {

	/**
	 * This must stay declared above every config field. Field initializers run top to bottom and
	 * config() adds to this list, so declaring it lower would make those calls find it still null.
	 */
	private final List<AbstractConfig> configs = new ArrayList<AbstractConfig>();

	/**
	 * The declaration order below is the order of getConfigs and of load(), so reordering changes
	 * which file is read first and which failure is reported first.
	 */
	private final LogConfig logConfig = config(new LogConfig(), ConfigConst.CONFIG_FILE_LOG_XML);
	private final ExchangeSystemConfig exchangeSystemConfig = config(new ExchangeSystemConfig(), ConfigConst.CONFIG_FILE_EP_XML);
	private final EPkeyConfig ePkeyConfig = config(new EPkeyConfig(), ConfigConst.CONFIG_FILE_EPKEY_XML);
	private final DataUserConfig dataUserConfig = config(new DataUserConfig(), ConfigConst.CONFIG_FILE_DATA_USER_XML);
	private final TransferSystemConfig transferSystemConfig = config(new TransferSystemConfig(), ConfigConst.CONFIG_FILE_TP_XML);
	private final GlobalConfig globalConfig = config(new GlobalConfig(), ConfigConst.CONFIG_FILE_GLOBAL_XML);
	private final MassDataTransferConfig massDataTransferConfig = config(new MassDataTransferConfig(), ConfigConst.CONFIG_FILE_MDT_XML);
	private final TriggerConfig triggerConfig = config(new TriggerConfig(), ConfigConst.CONFIG_FILE_TRIGGER_XML);
	private final MQConfig mQConfig = config(new MQConfig(), ConfigConst.CONFIG_FILE_MQ_XML);
	private final DestConfig destConfig = config(new DestConfig(), ConfigConst.CONFIG_FILE_DEST_XML);
	private final ConsoleUserConfig consoleUserConfig = config(new ConsoleUserConfig(), ConfigConst.CONFIG_FILE_CONSOLE_USER_XML);
	private final StatusConfig statusConfig = config(new StatusConfig(), ConfigConst.CONFIG_FILE_STATUS_XML);
	private final CenterConfig centerConfig = config(new CenterConfig(), ConfigConst.CONFIG_FILE_CENTER_XML);
	private final DataExchangeConfig dataExchangeConfig = config(new DataExchangeConfig(), ConfigConst.CONFIG_FILE_DATAEXCHANGE_XML);
	private final DiskConfig diskConfig = config(new DiskConfig(), ConfigConst.CONFIG_FILE_DISK_XML);
	private final MailConfig mailConfig = config(new MailConfig(), ConfigConst.CONFIG_FILE_MAIL_XML);
	private final DomainConfig domainConfig = config(new DomainConfig(), ConfigConst.CONFIG_FILE_NETWORK_SEGMENT_XML);
	private final DestRouteConfig destRouteConfig = config(new DestRouteConfig(), ConfigConst.CONFIG_FILE_DEST_ROUTE_XML);

	/**
	 * Runs after every field initializer, so the list is complete here. Example: a config recorded
	 * under its bare file name becomes configDir joined with that name.
	 */
	public ConfigContext(File configDir) {
		// 字段初始化时只记下了文件名, 此处放到配置目录下
		for (AbstractConfig c : configs) {
			// getName() keeps only the last path component, so even a constant that contains
			// directories ends up directly inside configDir.
			c.setFile(new File(configDir, c.getFile().getName()));
		}
	}

	/**
	 * Returns its argument so that each field is created and registered in one expression; the
	 * file stays relative until the constructor moves it.
	 */
	private <T extends AbstractConfig> T config(T config, String fileName) {
		config.setFile(new File(fileName));
		configs.add(config);
		return config;
	}

	public List<AbstractConfig> getConfigs() {
		// Returns the live list, so any change a caller makes also changes what load() reads.
		return configs;
	}

	/**
	 * 读入全部配置; 缺少的文件抛出 FileNotFoundException
	 */
	public void load() throws Exception {
		// Stops at the first config that throws; configs before it are already loaded and those
		// after it are not loaded by this call.
		for (AbstractConfig c : configs) {
			c.load();
		}
	}

	public LogConfig getLogConfig() {
		return logConfig;
	}

	public ExchangeSystemConfig getExchangeSystemConfig() {
		return exchangeSystemConfig;
	}

	public EPkeyConfig getEpKeyConfig() {
		return ePkeyConfig;
	}

	public DataUserConfig getDataUserConfig() {
		return dataUserConfig;
	}

	public TransferSystemConfig getTransferSystemConfig() {
		return transferSystemConfig;
	}

	public GlobalConfig getGlobalConfig() {
		return globalConfig;
	}

	public MassDataTransferConfig getMdtConfig() {
		return massDataTransferConfig;
	}

	public TriggerConfig getTriggerConfig() {
		return triggerConfig;
	}

	public MQConfig getMqConfig() {
		return mQConfig;
	}

	public DestConfig getDestConfig() {
		return destConfig;
	}

	public ConsoleUserConfig getConsoleUserConfig() {
		return consoleUserConfig;
	}

	public StatusConfig getStatusConfig() {
		return statusConfig;
	}

	public CenterConfig getCenterConfig() {
		return centerConfig;
	}

	public DataExchangeConfig getDataExchangeConfig() {
		return dataExchangeConfig;
	}

	public DiskConfig getDiskConfig() {
		return diskConfig;
	}

	public MailConfig getMailConfig() {
		return mailConfig;
	}

	public DomainConfig getDomainConfig() {
		return domainConfig;
	}

	public DestRouteConfig getDestRouteConfig() {
		return destRouteConfig;
	}
}

/*
 * Starts the local exchange platform. It picks the configuration directory and fills in any
 * missing config file from a classpath resource of the same name. It then loads every config and
 * builds the PlatformContext and ServiceBus on top of it. Last, it starts the context's background
 * components in a fixed order; destroy() leaves shutdown to the context.
 */
package com.zennotec;

import com.zennotec.exchangeplatform.config.ConfigContext;
import com.zennotec.exchangeplatform.config.platform.AbstractConfig;
import com.zennotec.exchangeplatform.service.unit.ServiceBus;

import java.io.File;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * 交换平台: 从配置目录读入本地平台的配置并启动平台. 配置目录由系统属性 exchangeplatform.config
 * 指定, 缺省为 ${user.home}/exchangeplatform/config; 目录中缺少的配置文件先以随程序发布的缺省配置补齐.
 */
public class PlatformMain {
	private static final Logger LOG = Logger.getLogger(PlatformMain.class);

	public static final String CONFIG_DIR_PROPERTY = "exchangeplatform.config";

	private final PlatformContext context;
	private final ServiceBus serviceBus;

	public PlatformMain() throws Exception {
		// Example: with the property unset and user.home set to /home/ep, dir becomes
		// /home/ep/exchangeplatform/config.
		File dir = new File(System.getProperty(CONFIG_DIR_PROPERTY,
				System.getProperty("user.home") + "/exchangeplatform/config"));
		ConfigContext local = new ConfigContext(dir);
		for (AbstractConfig c : local.getConfigs()) {
			// Only absent files are seeded, so edited local files are kept. If the classpath also
			// lacks the resource, the file stays absent and local.load() fails on it.
			if (!c.getFile().exists()) {
				InputStream in = PlatformMain.class.getResourceAsStream("/exchangeplatform/config/" + c.getFile().getName());
				if (in != null) {
					FileUtils.copyInputStreamToFile(in, c.getFile());
				}
			}
		}
		// Loading has to come after seeding so that every config reads a file that exists.
		local.load();
		context = new PlatformContext(local);
		serviceBus = new ServiceBus(context);
		// The components start in this fixed order, and an exception from any start call
		// propagates out of the constructor.
		context.getEventPostManager().start();
		context.initCenterClient();
		context.getTaskCenter().start();
		context.getFtpReceiver().start();
		context.getOffLineReceiver().start();
		context.getDeviceListener().start();
		context.getNoticeManager().start();
		LOG.info("Exchange platform [" + local.getDestConfig().getDomain() + "] started, config " + dir.getAbsolutePath());
	}

	public PlatformContext getContext() {
		return context;
	}

	public ServiceBus getServiceBus() {
		return serviceBus;
	}

	public void destroy() {
		context.destroy();
		LOG.info("Exchange platform stopped");
	}
}

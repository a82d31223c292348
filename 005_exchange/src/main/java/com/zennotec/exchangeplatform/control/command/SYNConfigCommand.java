/*
 * Carries a config file and a sub-server key and passes them to the sub-server manager's
 * synConfig. The constructor takes the file first, while synConfig takes the key first.
 */
package com.zennotec.exchangeplatform.control.command;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.control.ICommand;

/**
 * 把中心保存的子服务器配置文件送到子服务器, 由其写入配置目录并重新读入
 */
public class SYNConfigCommand implements ICommand {
	private final String configFile;
	private final String serverKey;

	public SYNConfigCommand(String configFile, String serverKey) {
		this.configFile = configFile;
		this.serverKey = serverKey;
	}

	public void execute(PlatformContext context) throws Exception {
		context.getSubServerManager().synConfig(serverKey, configFile);
	}
}

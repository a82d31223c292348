/*
 * Passes every key the sub-server manager holds at execute time to synDest, so all known
 * sub-servers are covered in one call.
 */
package com.zennotec.exchangeplatform.control.command;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.control.ICommand;

/**
 * 中心的目的地配置中新增(或更新)以各子服务器命名的目的地
 */
public class SynDestAllCommand implements ICommand {

	public void execute(PlatformContext context) throws Exception {
		context.getSubServerManager().synDest(context.getSubServerManager().getKeys());
	}
}

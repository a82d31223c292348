/*
 * Asks the sub-server manager to update the status of every key it holds, with the key set read at
 * execute time.
 */
package com.zennotec.exchangeplatform.control.command;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.control.ICommand;

/**
 * 向各子服务器取状态
 */
public class GetSubServerAllStatusCommand implements ICommand {

	public void execute(PlatformContext context) throws Exception {
		context.getSubServerManager().updateStatus(context.getSubServerManager().getKeys());
	}
}

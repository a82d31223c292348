/*
 * Removes from the sub-server manager every key it holds at execute time, by passing its own key
 * set back to remove.
 */
package com.zennotec.exchangeplatform.control.command;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.control.ICommand;

/**
 * 中心忘记全部子服务器
 */
public class RemoveSubServerAllCommand implements ICommand {

	public void execute(PlatformContext context) throws Exception {
		context.getSubServerManager().remove(context.getSubServerManager().getKeys());
	}
}

/*
 * Removes only the keys given at construction from the sub-server manager. The list is passed
 * through as given, and this command does not check that the keys are known.
 */
package com.zennotec.exchangeplatform.control.command;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.control.ICommand;

import java.util.List;

/**
 * 中心忘记所选子服务器
 */
public class RemoveSubServerListCommand implements ICommand {
	private final List<String> keys;

	public RemoveSubServerListCommand(List<String> keys) {
		this.keys = keys;
	}

	public void execute(PlatformContext context) throws Exception {
		context.getSubServerManager().remove(keys);
	}
}

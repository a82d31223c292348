/*
 * Updates the status of only the keys given at construction. The list reference is stored rather
 * than copied, so the caller's later edits take effect when execute runs.
 */
package com.zennotec.exchangeplatform.control.command;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.control.ICommand;

import java.util.List;

/**
 * 向所选子服务器取状态
 */
public class GetSubServerListStatusCommand implements ICommand {
	private final List<String> keys;

	public GetSubServerListStatusCommand(List<String> keys) {
		this.keys = keys;
	}

	public void execute(PlatformContext context) throws Exception {
		context.getSubServerManager().updateStatus(keys);
	}
}

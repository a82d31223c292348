/*
 * Passes only the keys given at construction to synDest. The list is stored rather than copied, so
 * the caller's later edits apply.
 */
package com.zennotec.exchangeplatform.control.command;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.control.ICommand;

import java.util.List;

/**
 * 中心的目的地配置中新增(或更新)以所选子服务器命名的目的地
 */
public class SynDestListCommand implements ICommand {
	private final List<String> keys;

	public SynDestListCommand(List<String> keys) {
		this.keys = keys;
	}

	public void execute(PlatformContext context) throws Exception {
		context.getSubServerManager().synDest(keys);
	}
}

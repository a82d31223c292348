/*
 * Runs a given command against the platform context fixed at construction. Any exception the
 * command throws goes straight to the caller.
 */
package com.zennotec.exchangeplatform.control;

import com.zennotec.PlatformContext;

/**
 * 控制面板: 在平台上执行控制命令
 */
public class ControlPanel {
	private final PlatformContext context;

	public ControlPanel(PlatformContext context) {
		this.context = context;
	}

	public void invoker(ICommand command) throws Exception {
		command.execute(context);
	}
}

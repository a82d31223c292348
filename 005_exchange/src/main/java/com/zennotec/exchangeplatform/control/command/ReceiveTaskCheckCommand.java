/*
 * Runs every receive check registered on the task center at once, one after another, in the
 * calling thread instead of waiting for a timer.
 */
package com.zennotec.exchangeplatform.control.command;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.control.ICommand;

/**
 * 立即检查待接收的数据(TaskCenter 的各项接收检查)
 */
public class ReceiveTaskCheckCommand implements ICommand {

	public void execute(PlatformContext context) throws Exception {
		context.getTaskCenter().checkReceive();
	}
}

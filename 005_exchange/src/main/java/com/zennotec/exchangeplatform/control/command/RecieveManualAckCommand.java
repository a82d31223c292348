/*
 * Looks the key up among receive tasks only and throws when it is missing. Otherwise it acks the
 * task through TaskManager, which marks it acked and creates a feedback task back to its source
 * platform.
 */
package com.zennotec.exchangeplatform.control.command;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.control.ICommand;
import com.zennotec.exchangeplatform.platformtask.Task;

/**
 * 人工确认接收任务, 同接收者的接收确认
 */
public class RecieveManualAckCommand implements ICommand {
	private final String key;

	public RecieveManualAckCommand(String key) {
		this.key = key;
	}

	public void execute(PlatformContext context) throws Exception {
		Task t = context.getTaskStoreManager().getReceiveTaskMap().get(key);
		if (t == null) {
			throw new Exception("接收任务[" + key + "]不存在");
		}
		context.getTaskCenter().getTaskManager().ack(t);
	}
}

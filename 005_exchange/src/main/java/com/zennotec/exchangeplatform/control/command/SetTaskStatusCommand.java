/*
 * Looks a task up by key and parses the target status as a decimal int; text that is not a number
 * throws NumberFormatException before anything changes. Under the task's lock, the change is made
 * only if TaskStatus allows the move and the status belongs to the task's type. A move to WAITING
 * also zeroes the try count, so the task gets its full number of tries again. The task is saved
 * after the lock is released.
 */
package com.zennotec.exchangeplatform.control.command;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.control.ICommand;
import com.zennotec.exchangeplatform.platformtask.Task;
import com.zennotec.exchangeplatform.platformtask.TaskStatus;

/**
 * 改变任务状态(只允许 TaskStatus.isCanChange 的改变, 且为任务类型可有的状态); 改为等待处理的任务重新处理
 */
public class SetTaskStatusCommand implements ICommand {
	private final String key;
	private final String status;

	public SetTaskStatusCommand(String key, String status) {
		this.key = key;
		this.status = status;
	}

	public void execute(PlatformContext context) throws Exception {
		Task t = context.getTaskStoreManager().get(key);
		if (t == null) {
			throw new Exception("任务[" + key + "]不存在");
		}
		int to = Integer.parseInt(status);
		synchronized (t) {
			if (!TaskStatus.isCanChange(t.getStatus(), to) || !TaskStatus.isStatusOf(t.getType(), to)) {
				throw new Exception("任务状态不能从[" + TaskStatus.getStatusMeanCN(t.getStatus()) + "]改为["
						+ TaskStatus.getStatusMeanCN(to) + "]");
			}
			t.setStatus(to);
			if (to == TaskStatus.WAITING) {
				t.setCurrentRepeatCount(0);
			}
		}
		context.getTaskStoreManager().save(t);
	}
}

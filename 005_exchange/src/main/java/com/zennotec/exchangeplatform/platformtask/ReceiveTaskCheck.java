/*
 * Walks all receive tasks. A task still WAITING whose dataStoreId names an existing file moves to
 * RECEIVE_WAITING and is saved. A missing id or file only logs a warning and leaves the task
 * unchanged. Status is read and changed under the task's lock, and saving happens after the lock
 * is released, only for tasks that changed.
 */
package com.zennotec.exchangeplatform.platformtask;

import com.zennotec.PlatformContext;

import java.io.File;

/**
 * 接收任务的检查: 处于等待处理(0)的接收任务(人工改回, 或到达时未来得及改为等待接收)若其数据文件仍在,
 * 改为等待接收, 重新交给接收者
 */
public class ReceiveTaskCheck implements Runnable {
	private final PlatformContext context;

	public ReceiveTaskCheck(PlatformContext context) {
		this.context = context;
	}

	public void run() {
		TaskStoreManager store = context.getTaskStoreManager();
		for (Task t : store.getReceiveTaskMap().values()) {
			synchronized (t) {
				if (t.getStatus() != TaskStatus.WAITING) {
					continue;
				}
				if (t.ext("dataStoreId") == null || !new File(t.ext("dataStoreId")).isFile()) {
					context.logConfig().getTransferLog().warn("Receive task " + t.getId() + ": data file " + t.ext("dataStoreId") + " not found");
					continue;
				}
				t.setStatus(TaskStatus.RECEIVE_WAITING);
			}
			store.save(t);
		}
	}
}

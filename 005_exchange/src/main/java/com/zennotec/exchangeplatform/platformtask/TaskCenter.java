package com.zennotec.exchangeplatform.platformtask;

import com.zennotec.PlatformContext;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 任务中心: 按任务检查周期把等待处理和到了重试时间的发送、中转、反馈任务交给任务管理器
 */
public class TaskCenter {
	private final PlatformContext context;
	private final TaskManager taskManager;
	private Timer timer;

	public TaskCenter(PlatformContext context) {
		this.context = context;
		this.taskManager = new TaskManager(context);
	}

	public TaskManager getTaskManager() {
		return taskManager;
	}

	public synchronized void start() {
		long period = Math.max(1, context.localConfig().getExchangeSystemConfig().getTaskCheckPeriod());
		timer = new Timer("TaskCenter", true);
		timer.schedule(new TimerTask() {
			public void run() {
				check();
			}
		}, 0, period);
	}

	void check() {
		long now = System.currentTimeMillis();
		TaskStoreManager store = context.getTaskStoreManager();
		for (String type : new String[] { Task.SEND, Task.JUMP, Task.FEEDBACK }) {
			for (Task t : store.getTaskMap(type).values()) {
				if (t.getStatus() == TaskStatus.WAITING
						|| t.getStatus() == TaskStatus.RETRY && (t.getRetryTime() == null || t.getRetryTime().getTime() <= now)) {
					taskManager.submit(t);
				}
			}
		}
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
		}
		taskManager.shutdown();
	}
}

/*
 * Runs a daemon timer, from start on, at once and then every task check period. Each tick hands to
 * TaskManager.submit every send, jump and feedback task that is WAITING, or RETRY with no retry
 * time or a retry time already past. Receive checks are a separate list that checkReceive runs,
 * with ReceiveTaskCheck added first. stop cancels the timer and shuts the pool down.
 */
package com.zennotec.exchangeplatform.platformtask;

import com.zennotec.PlatformContext;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 任务中心: 按任务检查周期把等待处理和到了重试时间的发送、中转、反馈任务交给任务管理器
 */
public class TaskCenter {
	private final PlatformContext context;
	private final TaskManager taskManager;
	private Timer timer;
	/**
	 * The copy-on-write list lets addReceiveCheck run while checkReceive iterates. A check added
	 * during a run waits for the next call.
	 */
	private final List<Runnable> receiveChecks = new CopyOnWriteArrayList<Runnable>();

	public TaskCenter(PlatformContext context) {
		this.context = context;
		this.taskManager = new TaskManager(context);
		receiveChecks.add(new ReceiveTaskCheck(context));
	}

	/**
	 * 加入一项待接收数据的检查(如离线、FTP接收目录的扫描), 由 checkReceive 执行
	 */
	public void addReceiveCheck(Runnable check) {
		receiveChecks.add(check);
	}

	/**
	 * 立即依次执行各项待接收数据的检查
	 */
	public void checkReceive() {
		for (Runnable check : receiveChecks) {
			check.run();
		}
	}

	public TaskManager getTaskManager() {
		return taskManager;
	}

	public synchronized void start() {
		// A period below 1 is raised to 1, because Timer.schedule rejects a period that is not
		// positive.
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
				// This read takes no lock. process checks the status again under the task's lock,
				// and submit ignores a task still queued, so a task seen on two ticks is not
				// queued twice.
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

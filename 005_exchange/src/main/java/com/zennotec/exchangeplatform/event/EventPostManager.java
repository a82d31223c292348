/*
 * post queues an event without blocking. One daemon worker, started by start, takes events in
 * arrival order and runs each one. It then files the event in history, even when running it threw.
 * History is trimmed from the oldest end down to maxHistorySize. The getters return snapshot
 * copies, and the history copy is taken under its lock.
 */
package com.zennotec.exchangeplatform.event;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 事件投递: post() 放入等待队列, 处理线程逐个处理后移入历史(最多保留 maxHistorySize 个)
 */
public class EventPostManager implements Runnable {

	private final BlockingQueue<EventRunnable> waiting = new LinkedBlockingQueue<EventRunnable>();
	private final LinkedList<EventRunnable> history = new LinkedList<EventRunnable>();
	private final int maxHistorySize;
	private Thread worker;

	public EventPostManager(int maxHistorySize) {
		this.maxHistorySize = maxHistorySize;
	}

	public synchronized void start() {
		worker = new Thread(this, "EventPostManager");
		worker.setDaemon(true);
		worker.start();
	}

	/**
	 * The interrupt ends the worker either inside take or at the next loop check. Events still
	 * queued stay in waiting.
	 */
	public synchronized void stop() {
		if (worker != null) {
			worker.interrupt();
			worker = null;
		}
	}

	public void post(SystemEvent event) {
		waiting.add(new EventRunnable(event));
	}

	public void run() {
		try {
			while (!Thread.currentThread().isInterrupted()) {
				EventRunnable er = waiting.take();
				try {
					er.run();
				} finally {
					synchronized (history) {
						history.add(er);
						while (history.size() > maxHistorySize) {
							history.removeFirst();
						}
					}
				}
			}
		} catch (InterruptedException e) {
			// 平台停止
		}
	}

	public List<EventRunnable> getHistoryEventRunnable() {
		synchronized (history) {
			return new ArrayList<EventRunnable>(history);
		}
	}

	public List<EventRunnable> getWaitingEventRunnable() {
		return new ArrayList<EventRunnable>(waiting);
	}
}

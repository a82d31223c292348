/*
 * EventRunnable starts in waiting and moves to finish once the event is logged. getName gives the
 * display text.
 */
package com.zennotec.exchangeplatform.event;

/**
 * 事件的处理状态
 */
public enum EventStatus {
	waiting("等待处理"), finish("处理完成");

	private final String name;

	private EventStatus(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}

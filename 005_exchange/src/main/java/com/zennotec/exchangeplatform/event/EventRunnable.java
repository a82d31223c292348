/*
 * Handling an event means writing one line through the exchangeplatform.event logger, at the level
 * that matches the event's severity, and then marking the event finished. Status and message are
 * volatile, so threads reading them for display see the worker's update.
 */
package com.zennotec.exchangeplatform.event;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 一个待处理(或已处理)的事件: 处理即写入事件日志
 */
public class EventRunnable implements Runnable {
	private static final Logger LOG = Logger.getLogger("exchangeplatform.event");

	private final SystemEvent event;
	private volatile EventStatus status = EventStatus.waiting;
	private volatile String msg = "";

	public EventRunnable(SystemEvent event) {
		this.event = event;
	}

	public void run() {
		Level level = event.level() == EventLevel.error ? Level.ERROR
				: (event.level() == EventLevel.warning ? Level.WARN : Level.INFO);
		// The id prints as 0x followed by eight zero-padded hex digits; for example, NOTICE_MAIL
		// prints as 0x01000010.
		LOG.log(level, String.format("[%1$#010x %2$s] %3$s: %4$s", event.getId(), EPEventID.getName(event.getId()),
				event.getSource(), event.getDescribe()));
		msg = "已记录";
		status = EventStatus.finish;
	}

	public SystemEvent getEvent() {
		return event;
	}

	public EventStatus getStatus() {
		return status;
	}

	public String getMsg() {
		return msg;
	}
}

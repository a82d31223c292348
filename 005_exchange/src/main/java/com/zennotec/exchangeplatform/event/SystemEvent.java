/*
 * Event record whose source, id and time are fixed at construction. The time is taken when the
 * object is built, not when it is posted or logged. Level defaults to info, and describe stays
 * null until it is set.
 */
package com.zennotec.exchangeplatform.event;

import java.util.Date;

/**
 * 平台事件: 来源、编号、级别、说明及发生时间
 */
public class SystemEvent {
	private final String source;
	private final int id;
	private final Date dateTime = new Date();
	private EventLevel level = EventLevel.info;
	private String describe;

	public SystemEvent(String source, int id) {
		this.source = source;
		this.id = id;
	}

	public String getSource() {
		return source;
	}

	public int getId() {
		return id;
	}

	public Date getDateTime() {
		return dateTime;
	}

	public EventLevel level() {
		return level;
	}

	public void setLevel(EventLevel level) {
		this.level = level;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}

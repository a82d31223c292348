/*
 * Keeps Notice entries by name in a LinkedHashMap, so they iterate in insertion order. getNotice
 * returns the live map for callers to fill and edit.
 */
package com.zennotec.exchangeplatform.config.platform;

import com.zennotec.exchangeplatform.scheduler.Notice;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 通知计划配置, 按通知计划的名称
 */
public class TriggerConfig extends AbstractConfig {

	private Map<String, Notice> notice = new LinkedHashMap<String, Notice>();

	public Map<String, Notice> getNotice() {
		return notice;
	}
}

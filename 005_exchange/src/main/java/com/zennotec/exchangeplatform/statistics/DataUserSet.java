/*
 * Holds one data user's send and receive tasks, keyed by task id in insertion order. The counts
 * are the map sizes, and the maps are returned live so that PlatformSet fills them directly.
 */
package com.zennotec.exchangeplatform.statistics;

import com.zennotec.exchangeplatform.platformtask.Task;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 一个数据用户的统计: 发送和接收任务
 */
public class DataUserSet {
	private final String name;
	private final Map<String, Task> sendtasks = new LinkedHashMap<String, Task>();
	private final Map<String, Task> receivetasks = new LinkedHashMap<String, Task>();

	public DataUserSet(String name) {
		this.name = name;
	}

	public Map<String, Task> sendtasks() {
		return sendtasks;
	}

	public Map<String, Task> receivetasks() {
		return receivetasks;
	}

	public String getName() {
		return name;
	}

	public int getSendCount() {
		return sendtasks.size();
	}

	public int getReceiveCount() {
		return receivetasks.size();
	}
}

/*
 * Groups one platform's tasks by data user, kept sorted by user name in a TreeMap.
 */
package com.zennotec.exchangeplatform.statistics;

import com.zennotec.exchangeplatform.platformtask.Task;

import java.util.Map;
import java.util.TreeMap;

/**
 * 一个平台的统计: 按数据用户分组的任务
 */
public class PlatformSet {
	private final String name;
	private final Map<String, DataUserSet> dataUser = new TreeMap<String, DataUserSet>();

	public PlatformSet(String name) {
		this.name = name;
	}

	/**
	 * Creates the user's set on first use; adding the same task id again replaces the entry, so
	 * counts don't double.
	 */
	void add(String user, Task t, boolean send) {
		DataUserSet dus = dataUser.get(user);
		if (dus == null) {
			dus = new DataUserSet(user);
			dataUser.put(user, dus);
		}
		(send ? dus.sendtasks() : dus.receivetasks()).put(t.getId(), t);
	}

	public Map<String, DataUserSet> dataUser() {
		return dataUser;
	}

	public String getName() {
		return name;
	}

	/**
	 * Recomputed on each call by summing over the users.
	 */
	public int getSendCount() {
		int n = 0;
		for (DataUserSet dus : dataUser.values()) {
			n += dus.getSendCount();
		}
		return n;
	}

	public int getReceiveCount() {
		int n = 0;
		for (DataUserSet dus : dataUser.values()) {
			n += dus.getReceiveCount();
		}
		return n;
	}
}

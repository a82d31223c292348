/*
 * Rebuilds a breakdown of tasks by platform and user for a date range on request. statistics
 * clears the previous result, then walks the send and receive task maps, filtering by creation
 * time. platforms returns the live map, which holds that result until the next run or clear.
 */
package com.zennotec.exchangeplatform.statistics;

import com.zennotec.exchangeplatform.platformtask.Task;
import com.zennotec.exchangeplatform.platformtask.TaskStoreManager;

import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.lang.time.DateUtils;

/**
 * 数据统计: 一段时间内(from 起, 到 to 那一天结束为止)新建的发送和接收任务, 按对方平台(发送任务的目的地,
 * 接收任务的源平台)和数据用户(接收者)分组
 */
public class StatisticsManager {
	private final TaskStoreManager store;
	private final Map<String, PlatformSet> platforms = new TreeMap<String, PlatformSet>();

	public StatisticsManager(TaskStoreManager store) {
		this.store = store;
	}

	public synchronized Map<String, PlatformSet> platforms() {
		return platforms;
	}

	public synchronized void statistics(Date from, Date to) {
		// The clear comes before the null check, so an invalid call also empties the previous
		// result.
		platforms.clear();
		if (from == null || to == null) {
			throw new IllegalArgumentException("统计的开始和结束日期不能为空");
		}
		// to is truncated to midnight and moved one day on, so a to of day D at 15:30 gives an
		// exclusive end of day D+1 at 00:00.
		Date end = DateUtils.addDays(DateUtils.truncate(to, Calendar.DATE), 1);
		add(store.getSendTaskMap(), "dest", from, end, true);
		add(store.getReceiveTaskMap(), "srcDomain", from, end, false);
	}

	private void add(Map<String, Task> tasks, String platformKey, Date from, Date to, boolean send) {
		for (Task t : tasks.values()) {
			// Keeps tasks created from from (inclusive) up to the end (exclusive).
			if (t.getCreateTime().before(from) || !t.getCreateTime().before(to)) {
				continue;
			}
			// A missing ext value becomes the key 'null' rather than being skipped.
			String name = String.valueOf(t.ext(platformKey));
			PlatformSet ps = platforms.get(name);
			if (ps == null) {
				ps = new PlatformSet(name);
				platforms.put(name, ps);
			}
			ps.add(String.valueOf(t.ext("receiver")), t, send);
		}
	}

	public synchronized void clear() {
		platforms.clear();
	}
}

/*
 * Holds named statuses in insertion order, each with a value, a fault flag and the time it was
 * set; all reads and writes synchronize on the set. toJSON and valueOf are the two ends of the
 * transfer from sub-server to center, using one array per status of name, value, fault and time in
 * milliseconds.
 */
package com.zennotec.exchangeplatform.status;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 状态集: 按名称保存的状态, 每次设置记下更新时间; 出错的状态列入 describe(每项一行)
 */
public class StatusSet implements IStatusSet {
	private final String id;
	private final String name;
	private final Map<String, Status> statuses = new LinkedHashMap<String, Status>();

	public StatusSet(String id, String name) {
		this.id = id;
		this.name = name;
	}

	public String id() {
		return id;
	}

	public String name() {
		return name;
	}

	public synchronized void set(String name, String value, boolean fault) {
		// Replacing by name keeps the entry's original position in LinkedHashMap order.
		statuses.put(name, new Status(name, value, fault, new Date()));
	}

	/**
	 * 值有变化时才设置, 更新时间为值最近一次变化的时间
	 */
	synchronized void change(String name, String value) {
		Status s = statuses.get(name);
		// An unchanged value keeps the old entry and its time, so counts that stay the same
		// between reads leave the update time at the last change; a change always clears the fault
		// flag.
		if (s == null || !s.value.equals(value)) {
			set(name, value, false);
		}
	}

	public synchronized String describe() {
		StringBuilder d = new StringBuilder();
		for (Status s : statuses.values()) {
			if (s.fault) {
				// Faulty entries are joined one per line as 'name: value'; with none, the result
				// is null.
				d.append(d.length() == 0 ? "" : "\n").append(s.name).append(": ").append(s.value);
			}
		}
		return d.length() == 0 ? null : d.toString();
	}

	public synchronized List<IStatus> getStatusList() {
		// A copy is returned so that callers can iterate without holding the lock.
		return new ArrayList<IStatus>(statuses.values());
	}

	/**
	 * JSON 形式, 中心经服务取子服务器的状态集时用: id, name 和每项状态的名称、值、是否出错、更新时间
	 */
	public synchronized JSONObject toJSON() {
		JSONArray list = new JSONArray();
		for (Status s : statuses.values()) {
			list.add(new Object[] { s.name, s.value, s.fault, s.date.getTime() });
		}
		JSONObject o = new JSONObject();
		o.put("id", id);
		o.put("name", name);
		o.put("statuses", list);
		return o;
	}

	public static StatusSet valueOf(JSONObject o) {
		StatusSet set = new StatusSet(o.getString("id"), o.getString("name"));
		for (Object s : o.getJSONArray("statuses")) {
			JSONArray a = (JSONArray) s;
			// Fields are read by position in the order toJSON writes them; a duplicate name
			// replaces the earlier entry.
			set.statuses.put(a.getString(0), new Status(a.getString(0), a.getString(1), a.getBoolean(2), new Date(a.getLong(3))));
		}
		return set;
	}

	private static class Status implements IStatus {
		private final String name;
		private final String value;
		private final boolean fault;
		private final Date date;

		Status(String name, String value, boolean fault, Date date) {
			this.name = name;
			this.value = value;
			this.fault = fault;
			this.date = date;
		}

		public String getName() {
			return name;
		}

		public String status() {
			return value;
		}

		public Date getUpdateDate() {
			return date;
		}
	}
}

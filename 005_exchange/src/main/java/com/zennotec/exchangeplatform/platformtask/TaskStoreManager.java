/*
 * Keeps tasks in one in-memory map per type, backed by one JSON file per task in a directory, and
 * can reload them from that directory at construction. create assigns a new id and the next
 * compatible id, stores the task, then writes its file. Callers change Task objects held in the
 * maps and must call save to write the change to disk. remove drops a task from both its map and
 * the disk.
 */
package com.zennotec.exchangeplatform.platformtask;

import com.zennotec.PlatformUtils;

import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * 任务存储: 发送, 接收, 中转, 反馈和数据推送任务, 每个任务是任务目录下的一个文件(&lt;id&gt;.task),
 * 平台重新启动时读回. 兼容标识(1.X版本服务的任务编号)依次递增.
 */
public class TaskStoreManager {
	private static final Logger LOG = Logger.getLogger(TaskStoreManager.class);

	private final File dir;
	/**
	 * Keyed by task type. The inner maps are concurrent; the outer map is filled only in the
	 * constructor.
	 */
	private final Map<String, Map<String, Task>> maps = new HashMap<String, Map<String, Task>>();
	/**
	 * Holds the highest compatible id seen so far. After restoring tasks with compatible ids 3 and
	 * 7 it holds 7, so the next created task gets 8.
	 */
	private final AtomicInteger compatibleId = new AtomicInteger();

	public TaskStoreManager(File dir, boolean restore) {
		this.dir = dir;
		for (String type : new String[] { Task.SEND, Task.RECEIVE, Task.JUMP, Task.FEEDBACK, "datapush" }) {
			maps.put(type, new ConcurrentHashMap<String, Task>());
		}
		dir.mkdirs();
		File[] files = dir.listFiles();
		// When restore is false the directory is still created, but its files are not read.
		for (int i = 0; restore && i < files.length; i++) {
			if (!files[i].getName().endsWith(".task")) {
				continue;
			}
			try {
				Task t = Task.fromJSON(JSONObject.fromObject(FileUtils.readFileToString(files[i], "UTF-8")));
				// A task that was RUNNING when the platform stopped is reset to WAITING so it is
				// picked up again.
				if (t.getStatus() == TaskStatus.RUNNING) {
					t.setStatus(TaskStatus.WAITING);
				}
				// A task whose type has no map lands in the immutable empty map, so the put throws
				// and the file is logged as unreadable.
				getTaskMap(t.getType()).put(t.getId(), t);
				compatibleId.set(Math.max(compatibleId.get(), t.getCompatibleId()));
			} catch (Exception e) {
				LOG.warn("Task file " + files[i] + " can not be read: " + e.getMessage());
			}
		}
	}

	public Map<String, Task> getTaskMap(String type) {
		Map<String, Task> map = maps.get(type);
		// An unknown type gets an immutable empty map: reads find nothing and writes throw.
		return map == null ? Collections.<String, Task> emptyMap() : map;
	}

	public Map<String, Task> getSendTaskMap() {
		return getTaskMap(Task.SEND);
	}

	public Map<String, Task> getReceiveTaskMap() {
		return getTaskMap(Task.RECEIVE);
	}

	public Map<String, Task> getJumpTaskMap() {
		return getTaskMap(Task.JUMP);
	}

	public Map<String, Task> getFeedBackTaskMap() {
		return getTaskMap(Task.FEEDBACK);
	}

	public Map<String, Task> getDataPushTaskMap() {
		return getTaskMap("datapush");
	}

	/**
	 * 新建并保存一个任务, 附加数据为 ext 的副本
	 */
	public Task create(String type, JSONObject ext, int maxRepeatCount) {
		Task t = new Task(PlatformUtils.uuid(), compatibleId.incrementAndGet(), type);
		t.getExtInfo().putAll(ext);
		t.setMaxRepeatCount(maxRepeatCount);
		getTaskMap(type).put(t.getId(), t);
		save(t);
		return t;
	}

	/**
	 * Searches each type's map in turn and returns the first match, or null if none holds the id.
	 */
	public Task get(String id) {
		for (Map<String, Task> map : maps.values()) {
			Task t = map.get(id);
			if (t != null) {
				return t;
			}
		}
		return null;
	}

	/**
	 * Linear scan over one type's tasks; returns null when no task has that compatible id.
	 */
	public Task getByCompatibleId(String type, int id) {
		for (Task t : getTaskMap(type).values()) {
			if (t.getCompatibleId() == id) {
				return t;
			}
		}
		return null;
	}

	public synchronized void save(Task t) {
		try {
			// Write failures are only logged, so callers get no signal that the file was not
			// written.
			FileUtils.writeStringToFile(new File(dir, t.getId() + ".task"), t.toJSON().toString(), "UTF-8");
		} catch (Exception e) {
			LOG.error("Task " + t.getId() + " can not be saved", e);
		}
	}

	public synchronized void remove(Task t) {
		getTaskMap(t.getType()).remove(t.getId());
		new File(dir, t.getId() + ".task").delete();
	}
}

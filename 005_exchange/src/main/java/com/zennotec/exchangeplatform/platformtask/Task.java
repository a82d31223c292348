/*
 * Mutable task record. Its id, compatibleId and type are fixed when it is built. It also holds a
 * status with its history in flow, timing, try counts, the last error and the extInfo header.
 * setStatus appends each change to flow, while fromJSON sets status and flow straight from stored
 * values. toJSON and fromJSON form the persistence pair: an absent date is written as -1 and an
 * absent text as an empty string.
 */
package com.zennotec.exchangeplatform.platformtask;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 平台任务: 发送(send), 接收(receive), 中转(jump), 反馈(feedback). 附加数据 extInfo 为数据的头信息
 * (目的地, 接收者, 源平台, 数据存储位置等).
 */
public class Task {
	public static final String SEND = "send";
	public static final String RECEIVE = "receive";
	public static final String JUMP = "jump";
	public static final String FEEDBACK = "feedback";

	private String id;
	private int compatibleId;
	private String type;
	/**
	 * New tasks start WAITING, and the constructor records that first status in flow.
	 */
	private int status = TaskStatus.WAITING;
	private Date createTime = new Date();
	private Date lastProcessTime;
	private Date retryTime;
	private long time;
	private long speed;
	/**
	 * Counts tries started. TaskManager.process adds one before each transfer and compares the
	 * count with maxRepeatCount to decide on a retry.
	 */
	private int currentRepeatCount;
	private int maxRepeatCount;
	private int lastErrorCode;
	private String lastException;
	private String runningInfo;
	private List<Integer> flow = new ArrayList<Integer>();
	private JSONObject extInfo = new JSONObject();

	public Task(String id, int compatibleId, String type) {
		this.id = id;
		this.compatibleId = compatibleId;
		this.type = type;
		flow.add(status);
	}

	public String getId() {
		return id;
	}

	public int getCompatibleId() {
		return compatibleId;
	}

	public String getType() {
		return type;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * 改变状态并记入流程
	 */
	public void setStatus(int status) {
		// Neither the value nor the move is checked here, and setting the same status twice still
		// adds a second flow entry.
		this.status = status;
		flow.add(status);
	}

	public int[] getFlowInt() {
		int[] r = new int[flow.size()];
		for (int i = 0; i < r.length; i++) {
			r[i] = flow.get(i);
		}
		return r;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public Date getLastProcessTime() {
		return lastProcessTime;
	}

	public void setLastProcessTime(Date lastProcessTime) {
		this.lastProcessTime = lastProcessTime;
	}

	public Date getRetryTime() {
		return retryTime;
	}

	public void setRetryTime(Date retryTime) {
		this.retryTime = retryTime;
	}

	public long getTime() {
		return time;
	}

	public long getSpeed() {
		return speed;
	}

	/**
	 * 记录一次传输的用时(毫秒)和速度(字节/秒, 用时不足1毫秒为-1)
	 */
	public void setTransferTime(long time, long size) {
		this.time = time;
		// Bytes per second from milliseconds: 5000000 bytes in 2000 ms gives 5000000*1000/2000 =
		// 2500000, and integer division drops any fraction.
		this.speed = time > 0 ? size * 1000 / time : -1;
	}

	public int getCurrentRepeatCount() {
		return currentRepeatCount;
	}

	public void setCurrentRepeatCount(int currentRepeatCount) {
		this.currentRepeatCount = currentRepeatCount;
	}

	public int getMaxRepeatCount() {
		return maxRepeatCount;
	}

	public void setMaxRepeatCount(int maxRepeatCount) {
		this.maxRepeatCount = maxRepeatCount;
	}

	public int getLastErrorCode() {
		return lastErrorCode;
	}

	public void setLastErrorCode(int lastErrorCode) {
		this.lastErrorCode = lastErrorCode;
	}

	public String getLastException() {
		return lastException;
	}

	public void setLastException(String lastException) {
		this.lastException = lastException;
	}

	public String getRunningInfo() {
		return runningInfo;
	}

	public void setRunningInfo(String runningInfo) {
		this.runningInfo = runningInfo;
	}

	public JSONObject getExtInfo() {
		return extInfo;
	}

	public String ext(String key) {
		// Gives null when the key is absent, which callers such as TaskManager.transfer use to
		// tell that a task has no data file.
		return extInfo.optString(key, null);
	}

	JSONObject toJSON() {
		JSONObject json = new JSONObject();
		json.put("id", id);
		json.put("compatibleId", compatibleId);
		json.put("type", type);
		json.put("status", status);
		json.put("createTime", createTime.getTime());
		// -1 stands for no date, and fromJSON turns it back into null. Any negative stored value
		// is read as no date.
		json.put("lastProcessTime", lastProcessTime == null ? -1 : lastProcessTime.getTime());
		json.put("retryTime", retryTime == null ? -1 : retryTime.getTime());
		json.put("time", time);
		json.put("speed", speed);
		json.put("currentRepeatCount", currentRepeatCount);
		json.put("maxRepeatCount", maxRepeatCount);
		json.put("lastErrorCode", lastErrorCode);
		// Null texts are stored as empty strings, so after a round trip lastException and
		// runningInfo come back as "" rather than null.
		json.put("lastException", lastException == null ? "" : lastException);
		json.put("runningInfo", runningInfo == null ? "" : runningInfo);
		json.put("flow", JSONArray.fromObject(flow));
		json.put("extInfo", extInfo);
		return json;
	}

	static Task fromJSON(JSONObject json) {
		// The constructor adds WAITING to flow; that entry is cleared below and replaced by the
		// stored flow.
		Task t = new Task(json.getString("id"), json.getInt("compatibleId"), json.getString("type"));
		t.status = json.getInt("status");
		t.createTime = new Date(json.getLong("createTime"));
		t.lastProcessTime = json.getLong("lastProcessTime") < 0 ? null : new Date(json.getLong("lastProcessTime"));
		t.retryTime = json.getLong("retryTime") < 0 ? null : new Date(json.getLong("retryTime"));
		t.time = json.getLong("time");
		t.speed = json.getLong("speed");
		t.currentRepeatCount = json.getInt("currentRepeatCount");
		t.maxRepeatCount = json.getInt("maxRepeatCount");
		t.lastErrorCode = json.getInt("lastErrorCode");
		// getString and the other get methods throw when a key is missing, so every field that
		// toJSON writes must be present.
		t.lastException = json.getString("lastException");
		t.runningInfo = json.getString("runningInfo");
		t.flow.clear();
		JSONArray flow = json.getJSONArray("flow");
		for (int i = 0; i < flow.size(); i++) {
			t.flow.add(flow.getInt(i));
		}
		t.extInfo = json.getJSONObject("extInfo");
		return t;
	}
}

/*
 * Keeps the local platform's status sets in a map by id, in creation order. The task center set is
 * created in the constructor, and the destination set on the first transferred call. Reading the
 * list recounts each task type by status, updates an entry only when its text changes, and then
 * returns a copy of the sets.
 */
package com.zennotec.exchangeplatform.status;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.platformtask.Task;
import com.zennotec.exchangeplatform.platformtask.TaskStatus;
import com.zennotec.transferplatform.common.TransferErrorCode;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * 本地平台的状态中心. 任务中心: 各类任务的数量(按状态), 读取时重新计算, 更新时间为数量最近一次变化的时间;
 * 目的地: 每个目的地最近一次传输的结果, 由任务管理器在每次传输后设置, 失败的列入状态集的描述.
 */
public class LocalStatusCenter implements IStatusCenter {
	/**
	 * Pairs of task type and the entry name its counts are shown under.
	 */
	private static final String[][] TASK_TYPES = { { Task.SEND, "发送任务" }, { Task.RECEIVE, "接收任务" },
			{ Task.JUMP, "中转任务" }, { Task.FEEDBACK, "反馈任务" } };

	private final PlatformContext context;
	private final Map<String, StatusSet> sets = new LinkedHashMap<String, StatusSet>();

	public LocalStatusCenter(PlatformContext context) {
		this.context = context;
		statusSet("taskCenter", "任务中心");
	}

	/**
	 * 给出状态集, 没有时新建
	 */
	private synchronized StatusSet statusSet(String id, String name) {
		StatusSet s = sets.get(id);
		if (s == null) {
			s = new StatusSet(id, name);
			sets.put(id, s);
		}
		return s;
	}

	/**
	 * 一次传输的结果(传输错误码)
	 */
	public void transferred(String dest, int code) {
		// A non-SUCCESS code marks the destination's entry as a fault, so it appears in describe
		// until a later successful transfer overwrites it.
		statusSet("destination", "目的地").set(dest, TransferErrorCode.getErrInfo(code), code != TransferErrorCode.SUCCESS);
	}

	public List<IStatusSet> getStatusSetList() {
		StatusSet tasks = statusSet("taskCenter", "任务中心");
		for (String[] type : TASK_TYPES) {
			// The TreeMap lists statuses in ascending code order; e.g. three tasks with codes 1, 1
			// and 4 give the total 3, then code 1 with 2 and code 4 with 1.
			Map<Integer, Integer> counts = new TreeMap<Integer, Integer>();
			int total = 0;
			for (Task t : context.getTaskStoreManager().getTaskMap(type[0]).values()) {
				Integer n = counts.get(t.getStatus());
				counts.put(t.getStatus(), n == null ? 1 : n + 1);
				total++;
			}
			StringBuilder value = new StringBuilder("共" + total + "个");
			for (Map.Entry<Integer, Integer> e : counts.entrySet()) {
				value.append(", ").append(TaskStatus.getStatusMeanCN(e.getKey())).append(' ').append(e.getValue());
			}
			tasks.change(type[1], value.toString());
		}
		// Only the copy is taken under the lock; the counting above locks each StatusSet
		// separately.
		synchronized (this) {
			return new ArrayList<IStatusSet>(sets.values());
		}
	}
}

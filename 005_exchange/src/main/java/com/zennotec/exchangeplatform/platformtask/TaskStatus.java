/*
 * Defines the integer task status codes, a Chinese label for each code, and three status groups.
 * The groups decide which manual status changes are allowed and which statuses a task type may
 * take. They follow the class comment: receive tasks, data push tasks, and the remaining tasks.
 * WAITING (0) is in all three groups, and FAILED (1) is in the last two.
 */
package com.zennotec.exchangeplatform.platformtask;

/**
 * 任务状态. 接收任务用 0,6,7,8; 数据推送任务用 0,12,13,14,1; 其它任务(发送, 中转, 反馈)用
 * 0,2,3,9,4,10,11,5,1.
 */
public class TaskStatus {
	public static final int WAITING = 0;
	public static final int FAILED = 1;
	public static final int RUNNING = 2;
	public static final int RETRY = 3;
	public static final int SENT = 4;
	public static final int FINISHED = 5;
	public static final int RECEIVE_WAITING = 6;
	public static final int RECEIVED = 7;
	public static final int RECEIVE_ACKED = 8;
	public static final int PAUSED = 9;
	public static final int CANCELED = 10;
	public static final int ACK_TIMEOUT = 11;
	public static final int PUSHING = 12;
	public static final int PUSH_RETRY = 13;
	public static final int PUSHED = 14;

	/**
	 * Indexed by status code, so the order of these labels must match the constant values 0
	 * through 14.
	 */
	private static final String[] MEANS = { "等待处理", "处理失败", "正在处理", "等待重试", "已发送,等待反馈", "处理完成",
			"等待接收", "已接收,等待确认", "接收已确认", "暂停", "已取消", "反馈超时", "正在推送", "推送失败,等待重试", "推送完成" };

	private static final int[][] GROUPS = { { 0, 6, 7, 8 }, { 0, 12, 13, 14, 1 }, { 0, 2, 3, 9, 4, 10, 11, 5, 1 } };

	public static String getStatusMeanCN(int status) {
		// An out-of-range code such as -1 or 15 gets an unknown-status label that carries the
		// number, instead of throwing.
		return status >= 0 && status < MEANS.length ? MEANS[status] : "未知状态[" + status + "]";
	}

	public static boolean isTerminationState(int status) {
		return status == FAILED || status == FINISHED || status == RECEIVE_ACKED || status == CANCELED
				|| status == ACK_TIMEOUT || status == PUSHED;
	}

	/**
	 * 人工改变状态: 两个状态属于同一类任务的状态, 且都不是处理中(处理中的状态只由平台设置)
	 */
	public static boolean isCanChange(int from, int to) {
		// RUNNING and PUSHING are refused on either side. For example, WAITING to RUNNING returns
		// false even though both are in the last group.
		if (from == to || from == RUNNING || to == RUNNING || from == PUSHING || to == PUSHING) {
			return false;
		}
		for (int[] group : GROUPS) {
			if (contains(group, from) && contains(group, to)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 任务类型可有的状态: 接收任务用接收任务的状态, 其它任务(发送, 中转, 反馈)用其它任务的状态
	 */
	public static boolean isStatusOf(String taskType, int status) {
		// Any type other than receive is checked against the last group, so data push statuses 12
		// to 14 give false here.
		return contains(Task.RECEIVE.equals(taskType) ? GROUPS[0] : GROUPS[2], status);
	}

	private static boolean contains(int[] group, int status) {
		for (int s : group) {
			if (s == status) {
				return true;
			}
		}
		return false;
	}
}

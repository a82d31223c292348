/*
 * Orders tasks newest first by comparing o2's creation time against o1's, which reverses the
 * natural order.
 */
package com.zennotec.exchangeplatform.platformtask;

import java.util.Comparator;

/**
 * 任务排序: 新建的任务在前
 */
public class TaskSortComparator implements Comparator<Task> {

	public int compare(Task o1, Task o2) {
		return o2.getCreateTime().compareTo(o1.getCreateTime());
	}
}

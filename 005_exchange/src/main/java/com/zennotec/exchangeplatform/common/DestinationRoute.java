/*
 * One route from a source to a target using a given transport type, sorted by order.
 */
package com.zennotec.exchangeplatform.common;

/**
 * 目的地路径: 从 from 到 to 的数据经由的传输方式, 按 order 排序; 键为 from-&gt;to
 */
public class DestinationRoute implements Comparable<DestinationRoute> {
	private String from;
	private String to;
	private DestinationType type;
	private int order;

	public String getKey() {
		// Example: from A and to B give A->B; a null end prints as "null".
		return from + "->" + to;
	}

	public int compareTo(DestinationRoute o) {
		// Ascending order. The explicit comparisons avoid the overflow that subtracting two ints
		// near their limits could hit, and two routes with equal order compare as 0.
		return order < o.order ? -1 : (order == o.order ? 0 : 1);
	}

	public String getFrom() {
		return from;
	}

	public void setFrom(String from) {
		this.from = from;
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public DestinationType getType() {
		return type;
	}

	public void setType(DestinationType type) {
		this.type = type;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}
}

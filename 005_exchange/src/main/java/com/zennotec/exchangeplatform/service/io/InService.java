/*
 * Wraps a request's data items, kept in insertion order, together with an untyped context object.
 */
package com.zennotec.exchangeplatform.service.io;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务请求: 数据项及请求所在的平台上下文
 */
public class InService {
	private final Object context;
	private final Map<String, DataItem> items = new LinkedHashMap<String, DataItem>();

	public InService(Object context) {
		this.context = context;
	}

	public Object context() {
		return context;
	}

	public void put(DataItem item) {
		items.put(item.getId(), item);
	}

	public Map<String, DataItem> getDataItems() {
		return items;
	}

	/**
	 * Returns null both for a missing id and for an item whose value is null.
	 */
	public Object get(String id) {
		DataItem di = items.get(id);
		return di == null ? null : di.getValue();
	}
}

/*
 * Collects reply items in insertion order plus an optional exception. The typed getters convert
 * through the string form of each value.
 */
package com.zennotec.exchangeplatform.service.io;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 服务应答: 数据项, 服务失败时带有异常
 */
public class OutService {
	private final Map<String, DataItem> items = new LinkedHashMap<String, DataItem>();
	private Exception exception;

	public void putDataItem(DataItem item) {
		items.put(item.getId(), item);
	}

	public Map<String, DataItem> getDataItems() {
		return items;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	private Object get(String id) {
		DataItem di = items.get(id);
		return di == null ? null : di.getValue();
	}

	public String getString(String id) {
		Object v = get(id);
		return v == null ? null : v.toString();
	}

	public int getInt(String id) {
		// A missing item passes null to parseInt, which throws NumberFormatException.
		return Integer.parseInt(getString(id));
	}

	public boolean getBoolean(String id) {
		// parseBoolean is true only for "true" in any case, so a missing item gives false.
		return Boolean.parseBoolean(getString(id));
	}
}

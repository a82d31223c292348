/*
 * Keeps one ConfigContext per center key in a concurrent map, so lookups, insertions and removals
 * can run from several threads without extra locking.
 */
package com.zennotec.exchangeplatform.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 各平台(中心)的配置, 以中心的键区分; 本地平台的键为 CommonConst.LOCAL_CENTER_NAME
 */
public class ConfigContextManager {

	private final Map<String, ConfigContext> contexts = new ConcurrentHashMap<String, ConfigContext>();

	public ConfigContext getConfigContext(String centerKey) {
		// A null key returns null here because ConcurrentHashMap.get would throw on it.
		if (centerKey == null) {
			return null;
		}
		return contexts.get(centerKey);
	}

	public void putConfigContext(String centerKey, ConfigContext context) {
		// ConcurrentHashMap rejects null keys and values, so both arguments must be non-null.
		contexts.put(centerKey, context);
	}

	public void removeConfigContext(String centerKey) {
		contexts.remove(centerKey);
	}
}

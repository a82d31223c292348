package com.zennotec.artery.plugin.base;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Artery form engine (host program): a form component and its properties.
 */
public class Component {

	private final Map<String, Object> props = new HashMap<String, Object>();

	/** The property as text; parse asks for the value the engine computes, which here is the stored one. */
	public String get(String key, boolean parse) {
		Object value = props.get(key);
		return value == null ? null : value.toString();
	}

	public String get(String key) {
		return get(key, false);
	}

	public void set(String key, Object value) {
		props.put(key, value);
	}

	public boolean getBooleanValue(String key) {
		return Boolean.valueOf(get(key)).booleanValue();
	}

	public Map<String, Object> getProperties() {
		return props;
	}
}

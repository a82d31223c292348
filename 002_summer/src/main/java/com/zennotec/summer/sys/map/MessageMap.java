/*
 * Serves key lookups from the PropertyResource.MESSAGE resource. Keys are cast to String, so other
 * key types fail with ClassCastException.
 */
package com.zennotec.summer.sys.map;

import com.zennotec.summer.sys.PropertyResource;

/**
 * 通过${_message.message}读取消息
 */
public class MessageMap extends AbstractPropertyMap {
	public static final String KEY = "_message";

	@Override
	public boolean containsKey(Object key) {
		return PropertyResource.MESSAGE.isPresent((String) key);
	}

	@Override
	public Object get(Object key) {
		return PropertyResource.MESSAGE.getMessage((String) key);
	}
}

/*
 * Answers lookups from the MESSAGE resource of PropertyResource. The key is cast to String, so a
 * non-String key throws ClassCastException.
 */
package com.zennotec.summer.sys.map;

import com.zennotec.summer.sys.PropertyResource;

/**
 * 通过${_file.message}读取消息
 */
public class FileMap extends AbstractPropertyMap {
	public static final String KEY = "_file";

	@Override
	public boolean containsKey(Object key) {
		return PropertyResource.MESSAGE.isPresent((String) key);
	}

	@Override
	public Object get(Object key) {
		return PropertyResource.MESSAGE.getMessage((String) key);
	}
}

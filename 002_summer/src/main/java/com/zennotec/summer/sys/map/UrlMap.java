/*
 * Resolves key lookups through PropertyResourceHelper.getUrl. A key is present whenever the result
 * is non-null, and a non-String key fails the cast.
 */
package com.zennotec.summer.sys.map;

import com.zennotec.summer.sys.PropertyResourceHelper;

/**
 * 通过${_url.xxx}读取xxx的值
 */
public class UrlMap extends AbstractPropertyMap {

	public static final String KEY = "_url";

	public UrlMap() {
	}

	public boolean containsKey(Object key) {
		return PropertyResourceHelper
				.getUrl((String) key) != null;
	}

	public Object get(Object key) {
		return PropertyResourceHelper.getUrl((String) key);
	}
}

/*
 * Resolves key lookups through PropertyResourceHelper.getQuery. A key counts as present exactly
 * when that call returns non-null, and a non-String key fails the cast.
 */
package com.zennotec.summer.sys.map;

import com.zennotec.summer.sys.PropertyResourceHelper;

/**
 * 通过${_query.xxx}读取xxx的值
 */
public class QueryMap extends AbstractPropertyMap {

	public static final String KEY = "_query";

	public QueryMap() {
	}

	public boolean containsKey(Object key) {
		return PropertyResourceHelper
				.getQuery((String) key) != null;
	}

	public Object get(Object key) {
		return PropertyResourceHelper.getQuery((String) key);
	}
}

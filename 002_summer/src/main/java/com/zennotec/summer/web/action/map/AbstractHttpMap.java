/*
 * Base Map view driven by a name enumeration; a key whose get returns null counts as absent.
 */
package com.zennotec.summer.web.action.map;

import java.util.AbstractMap;
import java.util.Enumeration;

/**
 * 以名称枚举为基础的Map视图
 */
public abstract class AbstractHttpMap extends AbstractMap {

	public abstract Enumeration getNames();

	public boolean containsKey(Object key) {
		return get(key) != null;
	}
}

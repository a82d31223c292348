/*
 * Base class for read-only, lookup-only maps. All size, mutation and view methods throw
 * UnsupportedOperationException. get and containsKey are left abstract, so each subclass supplies
 * only key lookups.
 */
package com.zennotec.summer.sys.map;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

public abstract class AbstractPropertyMap implements Map {

	public int size() {
		// Using getClass() means the exception message names the concrete subclass, such as
		// FileMap, rather than this base class.
		throw new UnsupportedOperationException(this.getClass().getName());
	}

	public boolean isEmpty() {
		throw new UnsupportedOperationException(this.getClass().getName());
	}

	public boolean containsValue(Object value) {
		throw new UnsupportedOperationException(this.getClass().getName());
	}

	public Object put(Object key, Object value) {
		throw new UnsupportedOperationException(this.getClass().getName());
	}

	public Object remove(Object key) {
		throw new UnsupportedOperationException(this.getClass().getName());
	}

	public void putAll(Map m) {
		throw new UnsupportedOperationException(this.getClass().getName());
	}

	public void clear() {
		throw new UnsupportedOperationException(this.getClass().getName());
	}

	public Set keySet() {
		throw new UnsupportedOperationException(this.getClass().getName());
	}

	public Collection values() {
		throw new UnsupportedOperationException(this.getClass().getName());
	}

	public Set entrySet() {
		throw new UnsupportedOperationException(this.getClass().getName());
	}
}

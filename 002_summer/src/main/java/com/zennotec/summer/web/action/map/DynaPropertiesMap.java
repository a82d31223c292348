/*
 * Presents a servlet request's attributes and parameters as one map, with attributes taking
 * priority over parameters of the same name. Reads fall back from attribute to parameter, and
 * writes go to attributes only. Because parameters cannot be deleted, removal records their names
 * in removedKeySet, which every lookup and enumeration consults. getNames lists attributes first
 * and then the remaining parameters, and the inherited clear depends on it.
 */
package com.zennotec.summer.web.action.map;

import java.util.Arrays;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;

import javax.servlet.http.HttpServletRequest;

/**
 * 动态得到参数而非属性的属性映射
 *
 */
public class DynaPropertiesMap extends RequestMap implements Cloneable {

	/**
	 * Parameters cannot be deleted from a request, so removed parameter names are kept here to
	 * hide them from get, containsKey, containsValue, getNames and entrySet.
	 */
	protected Set removedKeySet = new HashSet();

	public DynaPropertiesMap(HttpServletRequest request) {
		super(request);
		removedKeySet = new HashSet();
	}

	public int size() {
		int count = 0;
		for (Enumeration emr = getNames(); emr.hasMoreElements(); emr.nextElement())
			count++;
		return count;
	}

	public Object get(Object key) {
		String name = (String) key;
		Object value = super.get(name);

		// Falls back to the parameter only if no attribute exists and the name was not removed.
		// One value gives a String and several give a String[], so a=1&a=2 gives {"1","2"}.
		if (value == null && !removedKeySet.contains(name)) {
			String[] pvals = request.getParameterValues(name);
			if (pvals != null) {
				if (pvals.length == 1)
					value = pvals[0];
				else
					value = pvals;
			}
		}
		return value;
	}

	public Object put(Object key, Object value) {
		// A null value means removal, which also hides a parameter of that name.
		if (value == null)
			return remove(key);

		removedKeySet.remove(key);
		return super.put(key, value);
	}

	public Object remove(Object key) {
		String name = (String) key;
		// Only real parameter names need hiding; the result is the old attribute value, never the
		// parameter's.
		if (request.getParameter(name) != null)
			removedKeySet.add(name);
		return super.remove(key);
	}

	public void clear() {
		Enumeration emr = request.getParameterNames();
		// Hiding all parameters first makes super.clear, which enumerates through this class's
		// getNames, see attribute names only.
		removedKeySet.clear();
		while (emr.hasMoreElements()) {
			removedKeySet.add(emr.nextElement());
		}
		super.clear();
	}

	public boolean containsKey(Object key) {
		String name = (String) key;

		if (super.containsKey(key))
			return true;

		if (removedKeySet.contains(name))
			return false;

		return request.getParameter(name) != null;
	}

	public boolean containsValue(Object value) {
		if (super.containsValue(value))
			return true;

		if (value instanceof String || value instanceof String[])
			return containsParamValue(value);

		return false;
	}

	protected boolean containsParamValue(Object value) {
		Enumeration emr = request.getParameterNames();
		if (value == null) {
			while (emr.hasMoreElements()) {
				String name = (String) emr.nextElement();
				Object pvals = request.getParameterValues(name);
				if (pvals == null)
					return true;
			}
		} else if (value.getClass() == String[].class) {
			while (emr.hasMoreElements()) {
				String name = (String) emr.nextElement();
				String[] pvals = request.getParameterValues(name);
				if (pvals != null && !removedKeySet.contains(name)
						&& Arrays.equals((String[]) value, pvals))
					return true;
			}
		} else if (value.getClass() == String.class) {
			// A string matches if it is any one of a parameter's values, so "2" matches a=1&a=2.
			while (emr.hasMoreElements()) {
				String name = (String) emr.nextElement();
				String[] pvals = request.getParameterValues(name);
				// parameter values are not sorted, so search them linearly
				if (pvals != null && !removedKeySet.contains(name)
						&& Arrays.asList(pvals).contains(value))
					return true;
			}
		}

		return false;
	}

	public Enumeration getNames() {
		final Enumeration attrNames = super.getNames();
		final Enumeration paramNames = request.getParameterNames();

		return new Enumeration() {
			// names holds every name already returned, so a name that is both attribute and
			// parameter appears once; flag marks the switch to the parameter phase.
			Set names = new HashSet();
			boolean flag = false;
			Object next = null;

			// May advance the underlying enumerations, so call it once before each nextElement.
			public boolean hasMoreElements() {
				if (!flag) {
					while (attrNames.hasMoreElements()) {
						Object ne = attrNames.nextElement();
						if (ne != null && !names.contains(ne)) {
							names.add(ne);
							next = ne;
							break;
						}
					}

					if (next == null) {
						flag = true;
						return hasMoreElements();
					}
				} else {
					while (paramNames.hasMoreElements()) {
						Object ne = paramNames.nextElement();
						if (ne != null && !names.contains(ne)
								&& !removedKeySet.contains(ne)) {
							names.add(ne);
							next = ne;
							break;
						}
					}
				}

				return next != null;
			}

			@SuppressWarnings("finally")
			public Object nextElement() {
				// Clearing next after returning it makes the following hasMoreElements fetch a new
				// name.
				if (next != null) {
					try {
						return next;
					} finally {
						next = null;
					}
				} else
					throw new NoSuchElementException();
			}
		};
	}

	public Set entrySet(){
		// Parameters go in first with their first value only, then attributes overwrite any names
		// they share; the result is a read-only snapshot.
		Map attrMap = new HashMap();
		Enumeration emr = request.getParameterNames();
		while (emr.hasMoreElements()) {
			String name = (String) emr.nextElement();
			if(removedKeySet.contains(name)){
				continue;
			}
			attrMap.put(name, request.getParameter(name));
		}
		 emr = super.getNames();
			while (emr.hasMoreElements()) {
				String name = (String) emr.nextElement();
				attrMap.put(name, request.getAttribute(name));
			}
		return Collections.unmodifiableSet(attrMap.entrySet());
	}
}

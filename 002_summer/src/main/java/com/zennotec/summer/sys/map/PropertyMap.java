/*
 * Exposes the property resource named by the constructor's key as a read-only map. Lookups turn
 * the key into text with String.valueOf and go through PropertyResourceHelper. keySet copies the
 * keys of the matching ResourceBundle into a new HashSet.
 */
package com.zennotec.summer.sys.map;

import com.zennotec.summer.sys.PropertyResource;
import com.zennotec.summer.sys.PropertyResourceHelper;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.ResourceBundle;
import java.util.Set;

public class PropertyMap extends AbstractPropertyMap {
	protected String resKey = null;

	public PropertyMap(String key) {
		resKey = key;
	}

	/**
	 * A key whose property value is null counts as absent.
	 */
	public boolean containsKey(Object key) {
		return PropertyResourceHelper.getProperty(resKey, String
				.valueOf(key)) != null;
	}

	public Object get(Object key) {
		return PropertyResourceHelper.getProperty(resKey, String
				.valueOf(key));
	}
	
	@Override
	public Set keySet() {
		ResourceBundle resource = PropertyResource.getResource(resKey);
		// When no bundle exists for resKey this returns null, not an empty set.
		if(resource == null){
			return null;
		}
		Enumeration enumr = resource.getKeys();
		Set keys = new HashSet();

		while (enumr.hasMoreElements()) {
			keys.add(enumr.nextElement());
		}
		return keys;
	}

}

/*
 * Exposes a servlet request's attributes as a map: get, put and remove act directly on request
 * attributes. getNames hides names matching pExcludeAttrNames, and size, clear, containsValue,
 * entrySet and clone all walk getNames. A key equal, ignoring case, to
 * ParameterWrapper.UPLOAD_FILES returns the multipart upload files instead of an attribute.
 */
package com.zennotec.summer.web.action.map;

import com.zennotec.summer.web.action.ParameterWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.map.UnmodifiableMap;
import org.springframework.web.multipart.MultipartHttpServletRequest;

/**
 * 请求对象中属性的映射

 */
public class RequestMap extends AbstractHttpMap implements Cloneable{
	/**
	 * Attribute names beginning with org. or com. followed by apache or zennotec.summer,
	 * case-insensitive, are hidden from enumeration. For example "org.apache.x" is hidden. get
	 * still reads such names directly.
	 */
	protected static final Pattern pExcludeAttrNames = makeExcludeAttrNames();

	protected HttpServletRequest request;

	/**
	 * Read-only view of the multipart request's file map, or an empty map for other requests.
	 */
	private Map uploadFiles = null;

	protected static Pattern makeExcludeAttrNames() {
		return Pattern.compile(
				"^(?i)(?:org|com)\\.(?:apache|zennotec\\.summer)");
	}

	public RequestMap(HttpServletRequest request) {
		this.request = request;
		if (request instanceof MultipartHttpServletRequest){
			MultipartHttpServletRequest multipartRequest = (MultipartHttpServletRequest) request;
			this.uploadFiles = UnmodifiableMap.decorate(multipartRequest.getFileMap());
		}else{
			this.uploadFiles = Collections.EMPTY_MAP;
		}

	}

	public int size() {
		// Size is found by walking getNames each time, so excluded attributes are not counted.
		Enumeration emr = getNames();
		int size = 0;
		while (emr.hasMoreElements()) {
			size++;
			emr.nextElement();
		}
		return size;
	}

	public Object get(Object key) {
		// Non-string keys are turned into strings, so an Integer 5 reads attribute "5".
		String sKey = (key == null ? null : String.valueOf(key));
		if (ParameterWrapper.UPLOAD_FILES.equalsIgnoreCase(sKey))
			return uploadFiles;
		return request.getAttribute(sKey);
	}

	public Object put(Object key, Object value) {
		String sKey = (key == null ? null : String.valueOf(key));
		Object oldValue = request.getAttribute(sKey);
		// Per the servlet API, setting a null value acts like removing the attribute.
		request.setAttribute(sKey, value);
		return oldValue;
	}

	public Object remove(Object key) {
		String sKey = (key == null ? null : String.valueOf(key));
		Object oldValue = request.getAttribute(sKey);
		request.removeAttribute(sKey);
		return oldValue;
	}

	public void clear() {
		Enumeration emr = getNames();
    	// Names are collected before any removal so the attribute enumeration is not altered while
    	// it is walked; excluded names stay.
    	List attributeToRemove = new ArrayList();
		while (emr.hasMoreElements()) {
			String name = (String) emr.nextElement();
			attributeToRemove.add(name);
		}
		for (int i = 0 ; i < attributeToRemove.size(); i++){
			request.removeAttribute((String) attributeToRemove.get(i));
		}
	}

	public boolean containsValue(Object value) {
		Enumeration emr = getNames();
		if (value == null) {
			while (emr.hasMoreElements()) {
				String name = (String) emr.nextElement();
				Object attrVal = get(name);
				if (attrVal == null) {
					return true;
				}
			}
		} else {
			while (emr.hasMoreElements()) {
				String name = (String) emr.nextElement();
				Object attrVal = request.getAttribute(name);
				if (value.equals(attrVal)) {
					return true;
				}
			}
		}
		return false;
	}

	public Enumeration getNames() {
		final Enumeration attrNames = request.getAttributeNames();

		return new Enumeration(){
			Object next = null;

			public Object nextElement() {
				if (next == null)
					throw new NoSuchElementException();

			    return next;
			}

			// Advances the attribute enumeration on every call, and nextElement returns the latest
			// match, so call this exactly once before each nextElement.
			public boolean hasMoreElements() {
				next = null;
				while (attrNames.hasMoreElements()) {
					String name = (String) attrNames.nextElement();
					Matcher m = pExcludeAttrNames.matcher(name);
					// find with the ^-anchored pattern tests only the name's prefix.
					if (!m.find()) {
						next = name;
						return true;
					}

			    }
				return false;
			}
		};
	}

	public Set entrySet(){
		// Builds a read-only snapshot; later attribute changes are not reflected.
		Enumeration emr = getNames();
		Map attrMap = new HashMap();
		while (emr.hasMoreElements()) {
			String name = (String) emr.nextElement();
			attrMap.put(name, request.getAttribute(name));
		}
		return Collections.unmodifiableSet(attrMap.entrySet());
	}


	public Object clone() {
		// Returns a plain HashMap copy, not a RequestMap; because getNames and get are
		// overridable, a subclass's copy follows its overrides.
		Enumeration emr = getNames();
		Map attrMap = new HashMap();
		while (emr.hasMoreElements()) {
			String name = (String) emr.nextElement();
			attrMap.put(name, get(name));
		}
		return attrMap;
	}


}

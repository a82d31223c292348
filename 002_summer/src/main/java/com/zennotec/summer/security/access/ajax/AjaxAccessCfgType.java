/*
 * Configuration type for ajax requests. A request belongs to it when its request path equals the
 * configured ajax servlet path, and its access key is read from a request parameter.
 */
package com.zennotec.summer.security.access.ajax;

import com.zennotec.summer.security.access.AccessCfgType;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;

/**
 * ajax access configuration type
 */
public class AjaxAccessCfgType extends AccessCfgType {
	private static final long serialVersionUID = 983764558984348269L;

	/**
	 * Parameter name holding the access key; with the default, a request with key=save yields
	 * save.
	 */
	private String ajaxKeyName = "key";
	private String ajaxServletPath = null;

	public String getAjaxKeyName() {
		return ajaxKeyName;
	}

	public void setAjaxKeyName(String ajaxKeyName) {
		this.ajaxKeyName = ajaxKeyName;
	}
	
	public String getAjaxServletPath() {
		return ajaxServletPath;
	}

	public void setAjaxServletPath(String ajaxServletPath) {
		this.ajaxServletPath = ajaxServletPath;
	}

	public String getAccessKey(HttpServletRequest request,
			HttpServletResponse response) {
		String ajaxKey = request.getParameter(this.ajaxKeyName);
		// The blank-key error is logged only while debug logging is off; with debug on, the key
		// goes to the debug log whether blank or not.
		if (logger.isDebugEnabled()) {
			logger.debug("ajax.key-> " + ajaxKey);
		} else if (StringUtils.isBlank(ajaxKey)) {
			logger.error("ajax.key is blank!");
		}

		return ajaxKey;
	}

	public boolean match(HttpServletRequest request,
			HttpServletResponse response) {
		// While ajaxServletPath is still null, equals returns false for any path string, so
		// nothing matches.
		if (getRequestPath(request, response).equals(ajaxServletPath)) {
			return true;
		}

		return false;
	}
}

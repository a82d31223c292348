/*
 * Carries one request's servlet context, request, response and access configuration type through
 * the access-control chain, along with an accessible flag. Either build it with all four values,
 * or use the no-argument constructor and call initialize before getAccess or getAccessKey. Both of
 * those delegate to the configuration type using the stored request and response.
 */
package com.zennotec.summer.security.access;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.chain.impl.ContextBase;

/**
 * context for access control
 */
public class HandlerContext extends ContextBase {
	private static final long serialVersionUID = 8109706132761164139L;

	/**
	 * Starts false, so a context nobody sets reports the resource as not accessible.
	 */
	protected boolean accessible = false;

	protected AccessCfgType accessCfgType = null;
	protected ServletContext servletContext = null;
	protected HttpServletRequest request = null;
	protected HttpServletResponse response = null;

	public HandlerContext() {

	}

	public HandlerContext(ServletContext context, HttpServletRequest req,
			HttpServletResponse rep, AccessCfgType acType) {
		initialize(context, req, rep, acType);
	}

	public void initialize(ServletContext context, HttpServletRequest req,
			HttpServletResponse rep, AccessCfgType acType) {
		this.servletContext = context;
		this.request = req;
		this.response = rep;
		this.accessCfgType = acType;
	}

	public boolean isAccessible() {
		return accessible;
	}

	public void setAccessible(boolean accessible) {
		this.accessible = accessible;
	}

	public AccessCfgType getAccessCfgType() {
		return accessCfgType;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public IAccess getAccess() {
		return accessCfgType.getAccess(request, response);
	}

	public String getAccessKey() {
		return accessCfgType.getAccessKey(request, response);
	}
}

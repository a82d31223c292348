/*
 * Struts form base that carries an ActionInterceptor, a DefaultActionInterceptor unless one is
 * passed in, and routes both Struts reset overloads to a protected no-argument reset for
 * subclasses to override.
 */
package com.zennotec.summer.web.action;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public class MemoryActionForm extends BaseActionForm {

	private static final long serialVersionUID = -115855840183531206L;
	private ActionInterceptor interceptor = null;

	public MemoryActionForm() {
		interceptor = new DefaultActionInterceptor();
	}

	public MemoryActionForm(ActionInterceptor interceptor) {
		this.interceptor = interceptor;
	}

	public ActionInterceptor getInterceptor() {
		return interceptor;
	}

	protected void reset() {
	}

	/**
	 * Final, so subclasses can customise resetting only through reset().
	 */
	public final void reset(ActionMapping mapping, ServletRequest request)
	{
		reset();
	}

	public final void reset(ActionMapping mapping,
			HttpServletRequest request) {
		reset();
	}
}

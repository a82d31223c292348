/*
 * Abstract Struts form base that holds an ActionInterceptor, a DefaultActionInterceptor unless one
 * is passed in, and funnels both Struts reset overloads into one no-argument reset that subclasses
 * may override.
 */
package com.zennotec.summer.web.action;

import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionMapping;

public abstract class BussinessActionForm extends BaseActionForm {

	private ActionInterceptor interceptor = null;
	
	protected BussinessActionForm(){		
		this.interceptor = new DefaultActionInterceptor();
	}
	
	protected BussinessActionForm(ActionInterceptor interceptor){
		this.interceptor = interceptor;
	}
	
	/**
	 * Final, so subclasses can change resetting only through the no-argument reset hook.
	 */
	public final void reset(ActionMapping mapping, ServletRequest request) {
		reset();
	}
	
	public final void reset(ActionMapping mapping, HttpServletRequest request) {
		reset();
	}
	
	public void reset(){}

	public ActionInterceptor getInterceptor() {
		return interceptor;
	}
	
}

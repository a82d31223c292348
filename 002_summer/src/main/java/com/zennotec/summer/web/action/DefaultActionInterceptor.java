/*
 * Pass-through interceptor that just runs the invoker and returns its result string.
 */
package com.zennotec.summer.web.action;

public class DefaultActionInterceptor implements ActionInterceptor {

	public String intercept(ActionInvoker invoker) {
		return invoker.invoke();
	}

}

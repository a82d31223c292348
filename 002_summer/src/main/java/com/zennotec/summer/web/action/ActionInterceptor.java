/*
 * Wraps an action call; BussinessAction uses the returned string as the forward name.
 */
package com.zennotec.summer.web.action;

public interface ActionInterceptor {
    String intercept(ActionInvoker invoker);
}

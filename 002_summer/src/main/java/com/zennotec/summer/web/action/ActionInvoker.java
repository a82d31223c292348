/*
 * Holds a target and a no-argument method for an interceptor to call later. invoke returns the
 * result cast to String and wraps any failure in a RuntimeException.
 */
package com.zennotec.summer.web.action;

import java.lang.reflect.Method;

public class ActionInvoker {
    private Method method;
    private Object obj;

    public ActionInvoker(Object obj, Method method) {
        this.method = method;
        this.obj = obj;
    }

    public String invoke() {
        try {
            return (String) method.invoke(obj, null);
        } catch (Exception e) {
            throw new RuntimeException("Error invoking Action.", e);
        }
    }
}

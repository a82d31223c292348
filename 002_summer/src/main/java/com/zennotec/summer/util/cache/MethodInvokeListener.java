/*
 * Callback pair that CacheProxy runs around each call to a registered method name.
 */
package com.zennotec.summer.util.cache;

public interface MethodInvokeListener {

    public void beforeInvoke(String cacheName, String methodName, Object[] args);

    public void afterInvoke(String cacheName, String methodName, Object[] args);

}

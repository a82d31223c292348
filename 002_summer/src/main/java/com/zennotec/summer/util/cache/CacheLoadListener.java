/*
 * Load-named accessors that return the calling thread's last timings as recorded by the inherited
 * listener.
 */
package com.zennotec.summer.util.cache;

public class CacheLoadListener extends CacheInvokeListener implements
	MethodInvokeListener {

    public long getLastLoadEclipsed(String cacheName) {
	return super.getLastInvokeEclipsed();
    }

    public Long getLastLoadStart(String cacheName) {
	return super.getLastInvokeStart();
    }

    public Long getLastLoadEnd(String cacheName) {
	return super.getLastInvokeEnd();
    }
}

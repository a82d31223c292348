/*
 * Times cache method calls for each thread separately. beforeInvoke stores the start time in a
 * thread-local and clears the end time, afterInvoke stores the end time, and the getters read the
 * calling thread's values. Debug logging records each call and the elapsed milliseconds.
 */
package com.zennotec.summer.util.cache;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheInvokeListener implements MethodInvokeListener {

    private static final Log logger = LogFactory.getLog(CacheInvokeListener.class);

    private final ThreadLocal invokeStartTime = new ThreadLocal();

    private final ThreadLocal invokeEndTime = new ThreadLocal();

    public void beforeInvoke(String cacheName, String methodName, Object[] args) {
        this.invokeStartTime.set(new Long(System.currentTimeMillis()));
        // Clearing the end time makes a call that is still running, or one that threw before
        // afterInvoke, report -1 instead of pairing with the previous call's end.
        this.invokeEndTime.set(null);

        if (logger.isDebugEnabled()) {
            StringBuffer sbuff = new StringBuffer();
            sbuff.append("invoke cache[").append(cacheName);
            sbuff.append("]->").append(methodName).append("() ......");
            logger.debug(sbuff.toString());
        }
    }

    public void afterInvoke(String cacheName, String methodName, Object[] args) {
        this.invokeEndTime.set(new Long(System.currentTimeMillis()));
        if (logger.isDebugEnabled()) {
            StringBuffer sbuff = new StringBuffer();
            sbuff.append("invoke cache[").append(cacheName);
            sbuff.append("]->").append(methodName).append("()");
            sbuff.append(" eclipsed(in millis): ").append(getLastInvokeEclipsed());
            logger.debug(sbuff.toString());
        }
    }

    /**
     * 返回最后一次的方法调用耗费时间(毫秒)
     */
    public long getLastInvokeEclipsed() {
        Long startTimeMillis = getLastInvokeStart();
        Long endTimeMillis = getLastInvokeEnd();

        if (startTimeMillis != null && endTimeMillis != null) {
            // For example, a start of 1000 and an end of 1042 give 42.
            return endTimeMillis.longValue() - startTimeMillis.longValue();
        }

        // Returned when this thread has no start or no end recorded.
        return -1l;
    }

    public Long getLastInvokeEnd() {
        return (Long) this.invokeEndTime.get();
    }

    public Long getLastInvokeStart() {
        return (Long) this.invokeStartTime.get();
    }

}

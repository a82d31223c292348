/*
 * Unchecked exception the cache classes use to wrap lock interruptions, build and init failures,
 * and errors from intercepted calls.
 */
package com.zennotec.summer.util.cache;

public class CacheRuntimeException extends RuntimeException {

    private static final long serialVersionUID = 5228442493277521969L;

    public CacheRuntimeException() {
        super();
    }

    public CacheRuntimeException(String exception) {
        super(exception);
    }

    public CacheRuntimeException(String exception, Throwable thr) {
        super(exception, thr);
    }

    public CacheRuntimeException(Throwable thr) {
        super(thr);
    }

}

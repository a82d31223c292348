/*
 * Base class for cache objects. It holds a reader-preference read/write lock, exposed as separate
 * acquire and release calls, plus a callback id. It also has empty init and reload hooks that
 * subclasses override.
 */
package com.zennotec.summer.util.cache;

import EDU.oswego.cs.dl.util.concurrent.ReaderPreferenceReadWriteLock;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class AbstractCacheImpl {
    protected final Log logger = LogFactory.getLog(this.getClass());
    /**
     * Reader preference means waiting readers are let in ahead of a waiting writer, so a steady
     * stream of reads can hold a write back.
     */
    private ReaderPreferenceReadWriteLock rwLock = new ReaderPreferenceReadWriteLock();
    private String callbackId;

    public void readLock() throws CacheRuntimeException {
        try {
            // acquire blocks and may be interrupted. The checked exception is wrapped in the
            // unchecked CacheRuntimeException, so callers must pair each successful lock call with
            // a release themselves.
            rwLock.readLock().acquire();
        } catch (Exception e) {
            throw new CacheRuntimeException(e);
        }
    }

    public void readRelease() {
        rwLock.readLock().release();
    }

    public void writeLock() throws CacheRuntimeException {
        try {
            rwLock.writeLock().acquire();
        } catch (Exception e) {
            throw new CacheRuntimeException(e);
        }
    }

    public void writeRelease() {
        rwLock.writeLock().release();
    }

    public String getCallbackId() {
        return callbackId;
    }

    public void setCallbackId(String callbackId) {
        this.callbackId = callbackId;
    }

    /**
     * 初始化缓存, 由子类实现
     */
    public void init() {
    }

    /**
     * 重新载入缓存, 由子类实现
     */
    public void reload() {
    }
}

/*
 * Keeps the configured CacheProxy list and a map from proxy name to the cache object each proxy
 * builds. Spring calls afterPropertiesSet, which registers this manager for the context class
 * loader and fills the map. The static getCache lookups go through that registered manager. Until
 * every proxy is stored, a missing name is built on first request.
 */
package com.zennotec.summer.util.cache;

import com.zennotec.summer.sys.SysConfiguration;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.ContextClassLoaderLocal;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.InitializingBean;

/**
 * 缓存管理类
 */
public class CacheManager implements InitializingBean {

    private static final Log logger = LogFactory.getLog(CacheManager.class);

    /**
     * Gives one manager per thread context class loader. getInstance returns null until
     * setInstance has run under that loader.
     */
    private static final ContextClassLoaderLocal instanceByClassLoader = new ContextClassLoaderLocal();

    private List lstCache = null;

    private Map cacheStore = Collections.synchronizedMap(new HashMap());

    public CacheManager() {
    }

    public static CacheManager getInstance() {
        return (CacheManager) instanceByClassLoader.get();
    }

    protected static void setInstance(CacheManager manager) {
        instanceByClassLoader.set(manager);
    }

    public void setCache(List lstCache) {
        this.lstCache = lstCache;
    }

    public synchronized void init() {
        this.cacheStore.clear();

        // With debug mode on, nothing is built up front, but findCache still builds each cache on
        // its first lookup as long as a list is set.
        if (this.lstCache == null || SysConfiguration.isDebugEnabled()) {
            return;
        }

        for (int i = 0; i < this.lstCache.size(); i++) {
            CacheProxy proxy = (CacheProxy) this.lstCache.get(i);
            if (!this.cacheStore.containsKey(proxy.getProxyName())) {
                invok(proxy);
            }
        }

    }

    protected Object invok(CacheProxy proxy) {
        try {

            if (null == proxy.getProxyName()) {
                throw new CacheRuntimeException(
                        "\"proxyName\" attribute cannot be null for proxy cache "
                                + proxy);
            }

            Object cache = proxy.getTarget();
            this.cacheStore.put(proxy.getProxyName(), cache);
            return cache;

        } catch (Exception e) {
            // A null name or a failing target build is logged with the proxy id and gives null.
            // init then goes on to the next proxy, and the name stays absent, so a later findCache
            // tries to build it again.
            logger.error(proxy.getId(), e);
        }
        return null;
    }

    public Object findCache(String key) {
        if (key == null)
            return null;
        Object cache = this.cacheStore.get(key);
        // Once every configured cache is stored, the lookup takes only the store's own lock.
        // Otherwise a missing name is created under the manager's lock.
        if (this.lstCache == null || this.cacheStore.size() == this.lstCache.size()) {
            return cache;
        } else {

            synchronized (this) {
                // The name is checked again under the lock, so two threads that both miss the same
                // name build it only once. For a name used twice, the first proxy in the list
                // wins.
                if (!this.cacheStore.containsKey(key) && this.lstCache != null) {
                    CacheProxy proxy;
                    for (int i = 0; i < this.lstCache.size(); i++) {
                        proxy = (CacheProxy) this.lstCache.get(i);
                        if (key.equals(proxy.getProxyName()))
                            return invok(proxy);
                    }
                }
            }
            // Reached when another thread stored the name first; it gives null when no proxy has
            // that name.
            return cacheStore.get(key);
        }
    }

    /**
     * Whether the proxy configured under the name lists the method as a write method or, as a
     * DistributionCacheProxy, names it as its reloadMethod.
     */
    public boolean isReloadMethod(String key, String method) {
        for (int i = 0; this.lstCache != null && i < this.lstCache.size(); i++) {
            CacheProxy proxy = (CacheProxy) this.lstCache.get(i);
            if (key != null && key.equals(proxy.getProxyName())) {
                // Because && binds tighter than ||, this reads as "listed write method" or
                // "distribution proxy whose reloadMethod matches".
                return proxy.getWriteMethod().contains(method) || proxy instanceof DistributionCacheProxy
                        && method.equals(((DistributionCacheProxy) proxy).reloadMethod);
            }
        }
        return false;
    }

    public static Object getCache(String key) {
        return CacheManager.getInstance().findCache(key);
    }

    public static Object getCache(Class clazz) {
        return getCache(clazz.getName());
    }

    public void afterPropertiesSet() throws Exception {
        // The manager is registered before init, so getCache calls made while the caches are being
        // built already reach it.
        CacheManager.setInstance(this);
        init();
    }
}

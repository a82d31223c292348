/*
 * Configures one cache and builds it as a CGLIB subclass of cacheImpl, with this proxy as the
 * interceptor. getTarget creates that object once, copies cacheProperties onto it, calls
 * initMethod by name, and then returns the same object on later calls. Each intercepted call is
 * routed by method name: write methods run under the cache's write lock, read methods under its
 * read lock, and all other methods run unlocked. A listener registered for the method name is told
 * before and after the call.
 */
package com.zennotec.summer.util.cache;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import net.sf.cglib.proxy.Enhancer;
import net.sf.cglib.proxy.MethodInterceptor;
import net.sf.cglib.proxy.MethodProxy;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang.ClassUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class CacheProxy implements MethodInterceptor {

    protected static final Log logger = LogFactory.getLog(CacheProxy.class);

    /**
     * The lock methods are themselves intercepted. They are checked first, so a lock name that is
     * also listed as a read or write method never tries to lock around its own lock call.
     */
    protected final static Collection ignoreMethods = initIgnoreMethods();

    protected Class cacheImpl;

    protected String proxyName;

    private Map cacheProperties = null;

    private Map methodInvokeListener = Collections.EMPTY_MAP;

    protected String initMethod;

    /**
     * Entries are names, not signatures, so every overload with a listed name is locked. The write
     * list is checked before the read list, so a name in both takes the write lock.
     */
    protected Collection writeMethod = Collections.EMPTY_LIST;

    protected Collection readMethod = Collections.EMPTY_LIST;

    /**
     * Guarded by this proxy's monitor through the synchronized getTarget and initCache.
     */
    protected boolean targetCreated = false;

    protected AbstractCacheImpl target = null;

    private static Set initIgnoreMethods() {
        Set methods = new HashSet();
        methods.add("readLock");
        methods.add("readRelease");
        methods.add("writeLock");
        methods.add("writeRelease");

        return Collections.unmodifiableSet(methods);
    }

    public String getId() {
        StringBuffer sbuff = new StringBuffer();
        sbuff.append("CacheProxy{").append(this.proxyName).append("->");
        if (this.cacheImpl != null) {
            sbuff.append(this.cacheImpl.getName());
        } else {
            sbuff.append(this.cacheImpl);
        }
        sbuff.append('}');

        return sbuff.toString();
    }

    public synchronized AbstractCacheImpl getTarget() {
        if (targetCreated) {
            return this.target;
        }

        if (ClassUtils.isAssignable(this.cacheImpl, AbstractCacheImpl.class)) {
            try {
                // Enhancer subclasses cacheImpl, so that class must not be final and needs a
                // no-argument constructor the proxy can reach.
                Enhancer eh = new Enhancer();
                eh.setSuperclass(this.cacheImpl);
                eh.setCallback(this);

                this.target = (AbstractCacheImpl) eh.create();
                // This call goes through the interceptor like any other method, and it runs
                // unlocked unless its name is listed.
                this.target.setCallbackId(getProxyName());

                if (this.cacheProperties != null && !cacheProperties.isEmpty()) {
                    // BeanUtils.populate sets each map entry as a bean property by name,
                    // converting types, and those setters are intercepted too.
                    BeanUtils.populate(this.target, this.cacheProperties);
                }

                if (logger.isInfoEnabled()) {
                    logger.info(getId() + " created!");
                }
            } catch (Throwable e) {
                // targetCreated is still false here, so the next getTarget starts again from
                // scratch.
                this.target = null;

                throw new CacheRuntimeException(e);
            }

            // Marked created before initCache runs. If init fails, the mark is cleared and the
            // exception is thrown, so the next call builds the target and runs initMethod again.
            targetCreated = true;
            try {
                this.initCache();
            } catch (RuntimeException e) {
                targetCreated = false;
                this.target = null;
                throw e;
            }

            return this.target;
        }

        throw new CacheRuntimeException(
                "cacheImpl isn't a subclass of AbstractCacheImpl " + this);
    }

    protected synchronized void initCache() {
        AbstractCacheImpl cache = this.target;

        if (cache != null && this.initMethod != null) {
            try {
                // With null arguments the named method is looked up with no parameters. It runs
                // through the interceptor, and targetCreated is already true at this point.
                MethodUtils.invokeMethod(cache, this.initMethod, null);
                if (logger.isInfoEnabled()) {
                    logger.info("cache[" + this.proxyName + "] inited!");
                }
            } catch (Throwable e) {
                if (logger.isErrorEnabled()) {
                    logger.error(
                            "cache[" + this.proxyName + "] init failed!", e);
                }
                throw new CacheRuntimeException(e);
            }
        }
    }

    public Object intercept(Object obj, Method method, Object[] args,
            MethodProxy proxy) throws Throwable {
        try {
            AbstractCacheImpl cache = (AbstractCacheImpl) obj;
            Object retValFromSuper = null;

            if (CacheProxy.ignoreMethods.contains(method.getName())) {
                retValFromSuper = invokeSuper(cache, method, args, proxy);
            } else if (writeMethod.contains(method.getName())) {
                // The lock is taken before the try, so the finally only releases a lock that was
                // actually acquired. A failed acquire goes to the catch below.
                cache.writeLock();
                try {
                    retValFromSuper = invokeSuper(cache, method, args, proxy);
                } finally {
                    cache.writeRelease();
                }
            } else if (readMethod.contains(method.getName())) {

                cache.readLock();
                try {
                    retValFromSuper = invokeSuper(cache, method, args, proxy);
                } finally {
                    cache.readRelease();
                }
            } else {
                retValFromSuper = invokeSuper(cache, method, args, proxy);
            }
            return retValFromSuper;
        } catch (Exception e) {
            if (logger.isErrorEnabled()) {
                logger.error("synchronized cache object error!");
            }
            throw new CacheRuntimeException(e).fillInStackTrace();
        }
    }

    protected final Object invokeSuper(AbstractCacheImpl cache, Method method,
            Object[] args, MethodProxy proxy) throws Throwable {
        MethodInvokeListener invokeListener = (MethodInvokeListener) this.methodInvokeListener
                .get(method.getName());

        // With the default empty map no listener runs. If the call throws, afterInvoke is skipped,
        // so a timing listener keeps a null end time.
        if (invokeListener != null) {
            invokeListener.beforeInvoke(proxyName, method.getName(), args);
        }

        // invokeSuper runs the superclass body directly, so the call is not intercepted a second
        // time.
        Object retValFromSuper = proxy.invokeSuper(cache, args);

        if (invokeListener != null) {
            invokeListener.afterInvoke(proxyName, method.getName(), args);
        }
        return retValFromSuper;
    }

    public Class getCacheImpl() {
        return cacheImpl;
    }

    public void setCacheImpl(Class cacheImpl) {
        this.cacheImpl = cacheImpl;
    }

    public Map getCacheProperties() {
        return cacheProperties;
    }

    public void setCacheProperties(Map cacheProperties) {
        this.cacheProperties = cacheProperties;
    }

    public String getInitMethod() {
        return initMethod;
    }

    public void setInitMethod(String initMethod) {
        this.initMethod = initMethod;
    }

    public String getProxyName() {
        return proxyName;
    }

    public void setProxyName(String proxyName) {
        this.proxyName = proxyName;
    }

    public Collection getReadMethod() {
        return readMethod;
    }

    public void setReadMethod(Collection readMethods) {
        // null becomes an empty list, so the contains checks in intercept never meet null.
        if (readMethods != null) {
            this.readMethod = readMethods;
        } else {
            this.readMethod = Collections.EMPTY_LIST;
        }
    }

    public Collection getWriteMethod() {
        return writeMethod;
    }

    public void setWriteMethod(Collection writeMethods) {
        if (writeMethods != null) {
            this.writeMethod = writeMethods;
        } else {
            this.writeMethod = Collections.EMPTY_LIST;
        }
    }

    public Map getMethodInvokeListener() {
        return methodInvokeListener;
    }

    public void setMethodInvokeListener(Map methodInvokeListener) {
        this.methodInvokeListener = methodInvokeListener;
    }

    public String toString() {
        return this.getId();
    }
}

package com.zennotec.summer.support;

import java.util.List;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

import com.zennotec.summer.support.organ.OrganTestContext;
import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.util.cache.CacheManager;

/**
 * The example application's Spring files for code tables and for the form engine's services on top
 * of the base and organization files of OrganTestContext, started once per JVM on the in-memory
 * database with codes-data.sql; the code caches are built by a CacheManager as the application's
 * start does.
 */
public class CodesTestContext {

    private static ClassPathXmlApplicationContext ctx;

    private static CacheManager cacheManager;

    public static synchronized ApplicationContext get() {
        if (ctx == null) {
            ctx = new ClassPathXmlApplicationContext(new String[] {"applicationContext-codes.xml", "applicationContext-artery.xml"},
                OrganTestContext.get());
        }
        new SpringHolder(ctx);
        if (cacheManager == null) {
            cacheManager = new CacheManager();
            cacheManager.setCache((List) ctx.getBean("codeCaches"));
            try {
                cacheManager.afterPropertiesSet();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
        ManagerHolder.register(cacheManager);
        return ctx;
    }

    /** A cache of the code tables, looked up the way the framework does. */
    public static Object cache(String name) {
        get();
        return CacheManager.getCache(name);
    }

    /** Keeps this manager the current one when other tests have started their own. */
    private static class ManagerHolder extends CacheManager {
        static void register(CacheManager manager) {
            setInstance(manager);
        }
    }

    /** Registers the context the way the application's start bean does. */
    private static class SpringHolder extends AppContext {
        SpringHolder(ApplicationContext spring) {
            springContext = spring;
            setInstance(this);
        }
    }
}

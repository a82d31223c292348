package com.zennotec.summer.support.organ;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;

import org.springframework.context.ApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.context.support.XmlWebApplicationContext;

import com.zennotec.summer.dao.jdbc.JdbcDAO;
import com.zennotec.summer.sys.AppContext;

/**
 * The example application's Spring files in a web context, started once per JVM on the in-memory
 * database with the example organization of organ-data.sql:
 * <pre>
 * Corp1 总公司
 *   Corp2 分公司 - Dept21 分公司办公室 - Emp105 钱七 (qian)
 *   Dept11 办公室 - Dept12 秘书科 - Emp102 王五 (wang)
 *                 - Emp101 张三 (zhang)
 *   Dept15 财务部 - Emp104 李四 (li, invalid)
 *   Emp103 赵六 (zhao)
 * </pre>
 */
public class OrganTestContext {
    public static final Map<String, Object> servletAttributes = new HashMap<String, Object>();

    private static XmlWebApplicationContext ctx;

    public static synchronized ApplicationContext get() {
        if (ctx == null) {
            ctx = new XmlWebApplicationContext();
            ctx.setServletContext(servletContext());
            ctx.setConfigLocations(new String[] {"classpath:applicationContext-base.xml",
                "classpath:applicationContext-organ.xml"});
            ctx.refresh();
        }
        // other tests in this JVM may have registered their own context
        new SpringHolder(ctx);
        OrganizationFactory.cclLocal.set(ctx.getBean("organizationManager"));
        return ctx;
    }

    public static JdbcTemplate jdbc() {
        return ((JdbcDAO) ctx.getBean("jdbcDAO")).getJdbcTemplate();
    }

    public static OrganizationManager manager() {
        return (OrganizationManager) ctx.getBean("organizationManager");
    }

    /** A servlet context that keeps attributes and answers nothing else. */
    private static ServletContext servletContext() {
        return (ServletContext) Proxy.newProxyInstance(OrganTestContext.class.getClassLoader(),
            new Class[] {ServletContext.class}, new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    String n = m.getName();
                    if (n.equals("setAttribute")) {
                        servletAttributes.put((String) args[0], args[1]);
                    } else if (n.equals("getAttribute")) {
                        return servletAttributes.get(args[0]);
                    } else if (n.endsWith("Names")) {
                        return Collections.enumeration(Collections.emptyList());
                    } else if (m.getReturnType() == int.class) {
                        return Integer.valueOf(0);
                    } else if (m.getReturnType() == boolean.class) {
                        return Boolean.FALSE;
                    }
                    return null;
                }
            });
    }

    /** Registers the context the way the application's start bean does. */
    private static class SpringHolder extends AppContext {
        SpringHolder(ApplicationContext spring) {
            springContext = spring;
            setInstance(this);
        }
    }
}

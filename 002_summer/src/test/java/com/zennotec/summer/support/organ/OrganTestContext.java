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
 * database with a small organization:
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
            JdbcTemplate jdbc = jdbc();
            corp(jdbc, "1", "总公司", null, 1);
            corp(jdbc, "2", "分公司", "1", 2);
            dept(jdbc, "11", "办公室", "1", null, 1);
            dept(jdbc, "12", "秘书科", "1", "11", 1);
            dept(jdbc, "15", "财务部", "1", null, 2);
            dept(jdbc, "21", "分公司办公室", "2", null, 1);
            emp(jdbc, "101", "张三", "zhang", "1", "11", true, 2);
            emp(jdbc, "102", "王五", "wang", "1", "12", true, 1);
            emp(jdbc, "103", "赵六", "zhao", "1", null, true, 1);
            emp(jdbc, "104", "李四", "li", "1", "15", false, 1);
            emp(jdbc, "105", "钱七", "qian", "2", "21", true, 1);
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

    static void corp(JdbcTemplate jdbc, String id, String name, String parentId, int order) {
        jdbc.update("insert into SUMMER_CORP (ID, NAME, CODE, PARENT_ID, VALID, SHOW_ORDER) values (?, ?, ?, ?, ?, ?)",
            new Object[] {id, name, "C" + id, parentId, Boolean.TRUE, Integer.valueOf(order)});
    }

    static void dept(JdbcTemplate jdbc, String id, String name, String corpId, String parentId, int order) {
        jdbc.update("insert into SUMMER_DEPT (ID, NAME, CORP_ID, PARENT_ID, VALID, SHOW_ORDER) values (?, ?, ?, ?, ?, ?)",
            new Object[] {id, name, corpId, parentId, Boolean.TRUE, Integer.valueOf(order)});
    }

    static void emp(JdbcTemplate jdbc, String id, String name, String uid, String corpId, String deptId,
            boolean valid, int order) {
        jdbc.update("insert into SUMMER_EMP (ID, NAME, USER_UID, CORP_ID, DEPT_ID, VALID, SHOW_ORDER) values (?, ?, ?, ?, ?, ?, ?)",
            new Object[] {id, name, uid, corpId, deptId, Boolean.valueOf(valid), Integer.valueOf(order)});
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

/*
 * Opens and closes JNDI directory contexts for an LDAP server through static methods only. Both
 * getDirContext overloads fill a Properties object from Environment in the same order: context
 * factory, URL, optional connect timeout, authentication type, SSL settings, then the admin
 * principal and credentials. The second overload also sets a property named by the caller to true.
 * Connection errors are logged and turned into a null return, and closeDirContext swallows close
 * errors, so callers must check for null rather than catch NamingException.
 */
package com.zennotec.summer.util.ldap;

import java.util.Properties;

import javax.naming.Context;
import javax.naming.NamingException;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * This class provides a factory for connections to an LDAP service provider.
 */
public class LDAPConnectionFactory {

    static Logger log = Logger.getLogger(LDAPConnectionFactory.class.getName());


    /**
     * 关闭LDAP目录源.
     *
     * @param dirContext 目录源
     */
    public static void closeDirContext(DirContext dirContext) {
        // Closing is best effort: null is skipped and any exception is only logged.
        try {
            if (dirContext != null) {
                dirContext.close();
            }
        } catch (Exception ex) {
            log.error("not close DirContext", ex);
        }
    }

    /**
     * 根据提供的环境建立并返回一个直接上下文(DirContext)
     *
     * @param env - 连接时要使用的环境属性
     * @return 返回 DirContext
     */
	@SuppressWarnings("unchecked")
    public static DirContext getDirContext(Environment env) {
        try {
            Properties propEnv = new Properties();

            propEnv.put("java.naming.authoritative", "true");
            propEnv.put(Context.INITIAL_CONTEXT_FACTORY, env.getFactory());
            propEnv.put(Context.PROVIDER_URL, env.getUrl());
            // StringUtils.isEmpty treats null and empty alike, so the timeout is set only when it
            // is configured; the JDK LDAP provider reads it as milliseconds.
            if(!StringUtils.isEmpty(env.getTimeOut())) {
            	propEnv.put("com.sun.jndi.ldap.connect.timeout", env.getTimeOut());
            }
            propEnv.put(Context.SECURITY_AUTHENTICATION, env.getSecurityAuthentication());

            // A null env already fails with NullPointerException at env.getFactory() above, and
            // this method does not catch it.
            if (env != null && "ssl".equals(env.getSecurityProtocol())) {
                propEnv.put(Context.SECURITY_PROTOCOL, env.getSecurityProtocol());
                // The trust store is a JVM-wide system property, so it also applies to every other
                // SSL connection in the process.
                System.setProperty("javax.net.ssl.trustStore", env.getSslTrustStore());

            }

            // 管理员账号登录
            propEnv.put(Context.SECURITY_PRINCIPAL, env.getAdminUID());
            propEnv.put(Context.SECURITY_CREDENTIALS, env.getAdminPWD());

            log.debug("DirContext");

            // The InitialDirContext constructor connects and binds with the admin account; a
            // refused bind or an unreachable URL raises NamingException.
            DirContext ctx = new InitialDirContext(propEnv);
            log.debug("LDAPConnectionFactory:DirContext:SUCCESS");

            return ctx;
        } catch (NamingException ex) {
            log.error("LDAPConnectionFactory:DirContext:FAIL", ex);

            return null;
        }
    }

    /**
     * 根据提供的环境,连接池名称参数建立并返回一个直接上下文(DirContext)
     *
     * @param poolName 连接池名称
     * @param env 配置属性
     * @return DirContext
     */
    @SuppressWarnings("unchecked")
	public static DirContext getDirContext(String poolName, Environment env) {
        try {
            log.debug("getDirContext");

            Properties propEnv = new Properties();

            propEnv.put("java.naming.authoritative", "true");
            // poolName is used as a property key, not a value: passing
            // com.sun.jndi.ldap.connect.pool turns on the JDK provider's connection pooling for
            // this context.
            propEnv.put(poolName, "true");

            propEnv.put(Context.INITIAL_CONTEXT_FACTORY, env.getFactory());
            propEnv.put(Context.PROVIDER_URL, env.getUrl());
            if(!StringUtils.isEmpty(env.getTimeOut())) {
            	propEnv.put("com.sun.jndi.ldap.connect.timeout", env.getTimeOut());
            }
            propEnv.put(Context.SECURITY_AUTHENTICATION, env.getSecurityAuthentication());

            if (env != null && "ssl".equals(env.getSecurityProtocol())) {
                propEnv.put(Context.SECURITY_PROTOCOL, env.getSecurityProtocol());
                System.setProperty("javax.net.ssl.trustStore", env.getSslTrustStore());

            }

            // 管理员账号登录
            propEnv.put(Context.SECURITY_PRINCIPAL, env.getAdminUID());
            propEnv.put(Context.SECURITY_CREDENTIALS, env.getAdminPWD());

            log.debug("DirContext");

            DirContext ctx = new InitialDirContext(propEnv);
            log.debug("LDAPConnectionFactory:DirContext:SUCCESS");

            return ctx;
        } catch (NamingException ex) {
            log.error("LDAPConnectionFactory:DirContext:FAIL", ex);

            return null;
        }
    }

    /**
     * Private constructor - this	promotes the use of the factory methods
     * that return the contexts
     */
    private LDAPConnectionFactory() {
    }
}

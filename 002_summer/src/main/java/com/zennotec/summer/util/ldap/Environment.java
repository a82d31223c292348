/*
 * Holds LDAP connection settings as plain strings filled in through setters, for code that builds
 * a directory context from them; nothing here parses or checks any value.
 */
package com.zennotec.summer.util.ldap;

/**
 * LDAP连接环境属性, 由Spring配置注入.
 */
public class Environment {

    /** JNDI上下文工厂, 如com.sun.jndi.ldap.LdapCtxFactory */
    private String factory;

    /** 服务地址, 如ldap://host:389 */
    private String url;

    /** 连接超时(毫秒) */
    private String timeOut;

    /** 认证方式, 如simple */
    private String securityAuthentication;

    /** 安全协议, ssl */
    private String securityProtocol;

    /** ssl信任证书库 */
    private String sslTrustStore;

    /** 管理员DN */
    private String adminUID;

    /** 管理员口令 */
    private String adminPWD;

    public String getFactory() {
        return factory;
    }

    public void setFactory(String factory) {
        this.factory = factory;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The timeout comes back as the configured text, not a number, so any numeric use has to parse
     * it.
     */
    public String getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(String timeOut) {
        this.timeOut = timeOut;
    }

    public String getSecurityAuthentication() {
        return securityAuthentication;
    }

    public void setSecurityAuthentication(String securityAuthentication) {
        this.securityAuthentication = securityAuthentication;
    }

    public String getSecurityProtocol() {
        return securityProtocol;
    }

    public void setSecurityProtocol(String securityProtocol) {
        this.securityProtocol = securityProtocol;
    }

    /**
     * The trust store location is passed through unchanged, alongside securityProtocol.
     */
    public String getSslTrustStore() {
        return sslTrustStore;
    }

    public void setSslTrustStore(String sslTrustStore) {
        this.sslTrustStore = sslTrustStore;
    }

    /**
     * The administrator DN, meant to be used together with adminPWD.
     */
    public String getAdminUID() {
        return adminUID;
    }

    public void setAdminUID(String adminUID) {
        this.adminUID = adminUID;
    }

    /**
     * The administrator password is held and returned as plain text, exactly as configured.
     */
    public String getAdminPWD() {
        return adminPWD;
    }

    public void setAdminPWD(String adminPWD) {
        this.adminPWD = adminPWD;
    }
}

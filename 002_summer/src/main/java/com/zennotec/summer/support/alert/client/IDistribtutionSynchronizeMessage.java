/*
 * Message naming a cache and a reload method for the other nodes, plus the sender's address so
 * that it can skip itself.
 */
package com.zennotec.summer.support.alert.client;

/**
 * 分布式缓存同步消息: 通知其他节点重新载入某个缓存.
 */
public interface IDistribtutionSynchronizeMessage {

    /** 被同步的缓存名(CacheProxy的proxyName) */
    String getSynchronizedObject();

    void setSynchronizedObject(String proxyName);

    /** 其他节点重新载入时调用的缓存方法 */
    String getReloadMethod();

    void setReloadMethod(String reloadMethod);

    /** 发送节点地址, 不向自己发送 */
    String getLocalIPAddress();

    void setLocalIPAddress(String ip);

    /**
     * Held as a short; senders mask it to read ports above 32767.
     */
    short getLocalPort();

    void setLocalPort(short port);
}

/*
 * Plain settings holder for ICMConfiguration. Each value except the max-connection behavior has a
 * setter and a getter. Strings start as null and the int limits start as 0 until they are set.
 */
package com.zennotec.summer.util.cm.emc;

import com.zennotec.summer.util.cm.ICMConfiguration;

public class EMCConfiguration implements ICMConfiguration {

    private String dataStoreName = null;

    private String userName = null;

    private String password = null;

    private String connectString = null;

    /**
     * The int fields take any value through their setters, zero and negatives included; nothing
     * here checks ranges.
     */
    private int maxConnection = 0;

    private int maxFreeConnection = 0;

    private int timeout = 0;

    public String getConnectString() {
        return connectString;
    }

    public void setConnectString(String connectString) {
        this.connectString = connectString;
    }

    public String getDataStoreName() {
        return dataStoreName;
    }

    public void setDataStoreName(String dataStoreName) {
        this.dataStoreName = dataStoreName;
    }

    public int getMaxConnection() {
        return maxConnection;
    }

    public void setMaxConnection(int maxConnection) {
        this.maxConnection = maxConnection;
    }

    public int getMaxFreeConnection() {
        return maxFreeConnection;
    }

    public void setMaxFreeConnection(int maxFreeConnection) {
        this.maxFreeConnection = maxFreeConnection;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * No field or setter backs this, so it returns null every time and callers must cope with
     * null.
     */
    public String getMaxConnectionBehavior() {
        return null;
    }

}

package com.documentum.fc.common;

/**
 * Stand-in for the EMC Documentum DFC class of the same name, which is not on Maven Central.
 */
public class DfLoginInfo implements IDfLoginInfo {

    private String user;

    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
    }

    public String getUser() {
        return user;
    }
}

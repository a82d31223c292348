package com.documentum.fc.common;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central.
 */
public interface IDfLoginInfo {

    void setUser(String user);

    void setPassword(String password);

    String getUser();
}

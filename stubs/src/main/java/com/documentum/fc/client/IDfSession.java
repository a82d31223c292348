package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.IDfId;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central: a session on a docbase.
 */
public interface IDfSession {

    boolean isConnected();

    void disconnect() throws DfException;

    void beginTrans() throws DfException;

    void commitTrans() throws DfException;

    void abortTrans() throws DfException;

    IDfSysObject getObject(IDfId id) throws DfException;

    IDfSysObject newObject(String type) throws DfException;
}

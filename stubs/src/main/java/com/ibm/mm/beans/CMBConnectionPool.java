package com.ibm.mm.beans;

import com.ibm.mm.sdk.server.DKDatastoreICM;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name (com.ibm.mm.beans), which
 * is not on Maven Central. Hands out connections to the in-memory datastore named by the server
 * name; the user and password are not checked.
 */
public class CMBConnectionPool {

    public static final int CMB_MAX_CONNECTIONS_QUEUE = 1;

    public static final int CMB_NO_MAX = -1;

    private String serverName;

    public void setDsType(String dsType) {
    }

    public void setMaxConnectionBehavior(int behavior) {
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setConnectString(String connectString) {
    }

    public void setMaxConnections(int max) {
    }

    public void setMaxConnectionsPerUserid(int max) {
    }

    public CMBConnection getConnection(String userId, String password) throws Exception {
        return new CMBConnection(new DKDatastoreICM(serverName));
    }

    public void freeConnection(CMBConnection connection) {
    }
}

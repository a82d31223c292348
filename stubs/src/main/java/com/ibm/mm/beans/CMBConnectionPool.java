package com.ibm.mm.beans;

import com.ibm.mm.sdk.server.DKDatastoreICM;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name (com.ibm.mm.beans), which
 * is not on Maven Central. Hands out connections to the in-memory datastore named by the server
 * name; the user and password are not checked. With a maximum set, a request at the limit waits for
 * a freed connection under the queue behavior and fails otherwise.
 */
public class CMBConnectionPool {

    public static final int CMB_MAX_CONNECTIONS_QUEUE = 1;

    public static final int CMB_NO_MAX = -1;

    private String serverName;

    private int maxConnections = CMB_NO_MAX;

    private int behavior;

    private int inUse;

    public void setDsType(String dsType) {
    }

    public void setMaxConnectionBehavior(int behavior) {
        this.behavior = behavior;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setConnectString(String connectString) {
    }

    public void setMaxConnections(int max) {
        this.maxConnections = max;
    }

    public void setMaxConnectionsPerUserid(int max) {
    }

    public synchronized CMBConnection getConnection(String userId, String password) throws Exception {
        while (maxConnections != CMB_NO_MAX && inUse >= maxConnections) {
            if (behavior != CMB_MAX_CONNECTIONS_QUEUE) {
                throw new Exception("maximum of " + maxConnections + " connections reached");
            }
            wait();
        }
        inUse++;
        return new CMBConnection(new DKDatastoreICM(serverName));
    }

    public synchronized void freeConnection(CMBConnection connection) {
        inUse--;
        notifyAll();
    }
}

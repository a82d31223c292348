package com.ibm.mm.beans;

import com.ibm.mm.sdk.server.DKDatastoreICM;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name (com.ibm.mm.beans), which
 * is not on Maven Central: a connection holding its datastore.
 */
public class CMBConnection {

    private final DKDatastoreICM datastore;

    CMBConnection(DKDatastoreICM datastore) {
        this.datastore = datastore;
    }

    public Object getDatastore() {
        return datastore;
    }
}

package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name, which is not on Maven
 * Central: a text part that full-text search can look at.
 */
public class DKTextICM extends DKLobICM {

    private boolean textSearchable;

    public DKTextICM(DKDatastoreICM datastore, String objectType) {
        super(datastore, objectType);
    }

    public void setTextSearchableFlag(boolean flag) {
        this.textSearchable = flag;
    }

    public boolean isTextSearchable() {
        return textSearchable;
    }

    public DKDDO copy() {
        DKTextICM c = (DKTextICM) super.copy();
        c.textSearchable = textSearchable;
        return c;
    }

    protected DKDDO newInstance() {
        return new DKTextICM(datastore, objectType);
    }
}

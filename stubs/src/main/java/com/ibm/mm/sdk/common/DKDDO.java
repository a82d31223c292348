package com.ibm.mm.sdk.common;

import com.ibm.mm.sdk.server.DKDatastoreICM;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name, which is not on Maven
 * Central: an item (document, part or child component) with numbered data items. Item types are
 * open: asking for the id of an unknown attribute or child adds it. Only documents have the
 * DKParts attribute.
 */
public class DKDDO {

    protected final DKDatastoreICM datastore;

    protected final String objectType;

    protected DKPidICM pid;

    /** data item names and values, numbered from 1 */
    protected List names = new ArrayList();

    protected List values = new ArrayList();

    public DKDDO(DKDatastoreICM datastore, String objectType) {
        this.datastore = datastore;
        this.objectType = objectType;
    }

    /** a document, which has the DKParts attribute */
    public DKDDO(DKDatastoreICM datastore, String objectType, boolean document) {
        this(datastore, objectType);
        if (document) {
            names.add("DKParts");
            values.add(new DKParts());
        }
    }

    public short dataId(String nameSpace, String name) {
        int i = names.indexOf(name);
        if (i < 0) {
            if ("DKParts".equals(name)) {
                return 0;
            }
            names.add(name);
            values.add(null);
            i = names.size() - 1;
        }
        return (short) (i + 1);
    }

    public short dataCount() {
        return (short) names.size();
    }

    public Object getData(short id) {
        return values.get(id - 1);
    }

    public void setData(short id, Object value) {
        values.set(id - 1, value);
    }

    public String getDataName(short id) {
        return (String) names.get(id - 1);
    }

    /** value of the named data item, null when there is none */
    public Object getDataByName(String name) {
        int i = names.indexOf(name);
        return i < 0 ? null : values.get(i);
    }

    public String getObjectType() {
        return objectType;
    }

    public DKPidICM getPidObject() {
        return pid;
    }

    public void setPidObject(DKPidICM pid) {
        this.pid = pid;
    }

    /** the parts of a document, null for other items */
    public DKParts getParts() {
        return (DKParts) getDataByName("DKParts");
    }

    public void add() throws DKException {
        datastore.store(this, true);
    }

    public void update(int option) throws DKException {
        datastore.store(this, false);
    }

    public void del() throws DKException {
        datastore.remove(this);
    }

    public void retrieve() throws DKException {
        DKDDO stored = datastore.find(pid == null ? null : pid.getPrimaryId());
        if (stored == null) {
            throw new DKException("item not found: " + pid);
        }
        copyData(stored);
    }

    public void copyData(DKDDO from) {
        names = new ArrayList(from.names);
        values = new ArrayList();
        for (int i = 0; i < from.values.size(); i++) {
            Object v = from.values.get(i);
            values.add(v instanceof DKSequentialCollection ? ((DKSequentialCollection) v).copy() : v);
        }
    }

    /** a copy of this item with copies of its parts and children */
    public DKDDO copy() {
        DKDDO c = newInstance();
        c.pid = pid;
        c.copyData(this);
        return c;
    }

    protected DKDDO newInstance() {
        return new DKDDO(datastore, objectType);
    }
}

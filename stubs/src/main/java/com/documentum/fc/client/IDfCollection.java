package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.IDfAttr;
import com.documentum.fc.common.IDfTime;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central: the rows of a query result.
 */
public interface IDfCollection {

    boolean next() throws DfException;

    int getAttrCount() throws DfException;

    IDfAttr getAttr(int index) throws DfException;

    boolean getBoolean(String name) throws DfException;

    int getInt(String name) throws DfException;

    String getString(String name) throws DfException;

    IDfTime getTime(String name) throws DfException;

    double getDouble(String name) throws DfException;

    void close() throws DfException;
}

package com.documentum.fc.client;

import com.documentum.fc.common.DfException;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central: a folder.
 */
public interface IDfFolder extends IDfSysObject {

    String getFolderPath(int index) throws DfException;
}

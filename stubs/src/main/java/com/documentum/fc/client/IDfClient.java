package com.documentum.fc.client;

import com.documentum.fc.common.DfException;
import com.documentum.fc.common.IDfLoginInfo;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central.
 */
public interface IDfClient {

    IDfSession newSession(String docbase, IDfLoginInfo loginInfo) throws DfException;
}

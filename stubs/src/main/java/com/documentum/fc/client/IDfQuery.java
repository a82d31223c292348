package com.documentum.fc.client;

import com.documentum.fc.common.DfException;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central: a DQL query.
 */
public interface IDfQuery {

    void setDQL(String dql);

    void setBatchSize(int size);

    IDfCollection execute(IDfSession session, int queryType) throws DfException;
}

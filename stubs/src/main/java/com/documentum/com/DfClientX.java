package com.documentum.com;

import com.documentum.fc.client.DfClient;
import com.documentum.fc.client.IDfQuery;

/**
 * Stand-in for the EMC Documentum DFC class of the same name, which is not on Maven Central.
 */
public class DfClientX implements IDfClientX {

    public IDfQuery getQuery() {
        return new DfClient.Query();
    }
}

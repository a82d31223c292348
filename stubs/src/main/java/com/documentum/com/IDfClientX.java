package com.documentum.com;

import com.documentum.fc.client.IDfQuery;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central.
 */
public interface IDfClientX {

    IDfQuery getQuery();
}

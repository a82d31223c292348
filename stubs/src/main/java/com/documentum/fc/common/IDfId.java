package com.documentum.fc.common;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central: an object id.
 */
public interface IDfId {

    String getId();
}

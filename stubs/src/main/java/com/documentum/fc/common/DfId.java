package com.documentum.fc.common;

/**
 * Stand-in for the EMC Documentum DFC class of the same name, which is not on Maven Central.
 */
public class DfId implements IDfId {

    private final String id;

    public DfId(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}

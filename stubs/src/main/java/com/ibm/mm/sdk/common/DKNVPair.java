package com.ibm.mm.sdk.common;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name, which is not on Maven
 * Central: a name/value option of a query.
 */
public class DKNVPair {

    private final String name;

    private final Object value;

    public DKNVPair(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}

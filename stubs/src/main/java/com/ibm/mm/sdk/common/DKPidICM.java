package com.ibm.mm.sdk.common;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name, which is not on Maven
 * Central: the persistent id of an item.
 */
public class DKPidICM {

    private final String primaryId;

    public DKPidICM(String primaryId) {
        this.primaryId = primaryId;
    }

    public String getPrimaryId() {
        return primaryId;
    }
}

package com.ibm.mm.sdk.common;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name, which is not on Maven
 * Central.
 */
public class DKException extends Exception {

    public DKException(String message) {
        super(message);
    }
}

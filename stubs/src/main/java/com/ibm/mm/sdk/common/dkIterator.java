package com.ibm.mm.sdk.common;

/**
 * Stand-in for the IBM Content Manager 8 client interface of the same name, which is not on Maven
 * Central.
 */
public interface dkIterator {

    boolean more();

    Object next();
}

package com.documentum.fc.common;

/**
 * Stand-in for the EMC Documentum DFC class of the same name, which is not on Maven Central.
 */
public class DfException extends Exception {

    public DfException(String message) {
        super(message);
    }
}

package com.documentum.fc.common;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central: a typed value and the data type
 * codes.
 */
public interface IDfValue {

    int DF_BOOLEAN = 0;

    int DF_INTEGER = 1;

    int DF_STRING = 2;

    int DF_TIME = 4;

    int DF_DOUBLE = 5;

    int DF_UNDEFINED = 6;
}

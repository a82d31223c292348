package com.documentum.fc.common;

/**
 * Stand-in for the EMC Documentum DFC interface of the same name, which is not on Maven Central: a time value.
 */
public interface IDfTime {
}

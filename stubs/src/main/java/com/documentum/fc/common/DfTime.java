package com.documentum.fc.common;

import java.util.Date;

/**
 * Stand-in for the EMC Documentum DFC class of the same name, which is not on Maven Central: a time value.
 */
public class DfTime implements IDfTime {

    private final Date date;

    public DfTime(Date date) {
        this.date = date;
    }
}

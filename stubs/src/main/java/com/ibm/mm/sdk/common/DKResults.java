package com.ibm.mm.sdk.common;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name, which is not on Maven
 * Central: the items a query returns.
 */
public class DKResults extends DKSequentialCollection {
}

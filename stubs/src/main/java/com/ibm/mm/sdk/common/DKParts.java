package com.ibm.mm.sdk.common;

/**
 * Stand-in for the IBM Content Manager 8 client class of the same name, which is not on Maven
 * Central: the parts (content objects) of a document.
 */
public class DKParts extends DKSequentialCollection {
}

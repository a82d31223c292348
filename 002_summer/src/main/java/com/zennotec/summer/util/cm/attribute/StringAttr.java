/*
 * Adds no members to BaseAttr; CMDocument.getData reads no value from it.
 */
package com.zennotec.summer.util.cm.attribute;

public class StringAttr extends BaseAttr {
	
}

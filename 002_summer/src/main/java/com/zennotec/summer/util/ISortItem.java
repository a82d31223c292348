/*
 * A serializable item that exposes a validity flag and an integer sort order.
 */
package com.zennotec.summer.util;

import java.io.Serializable;

public interface ISortItem extends Serializable {
	boolean isValid();
	
	int getOrder();
}

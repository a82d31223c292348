/*
 * Shared constants, such as the key that sub-servers may not register under.
 */
package com.zennotec.exchangeplatform.common;

public class CommonConst {

	/** 本地平台(中心)配置的键 */
	public static final String LOCAL_CENTER_NAME = "local";
}

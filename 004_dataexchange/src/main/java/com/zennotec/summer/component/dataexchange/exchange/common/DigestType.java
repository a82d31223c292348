/*
 * Digest types with their string codes: MD5 is "1" and UNKOWN is "0".
 */
package com.zennotec.summer.component.dataexchange.exchange.common;

/**
 * 摘要类型
 * 
 */
public enum DigestType {

	MD5("1"), UNKOWN("0");

	private final String value;

	public String getValue() {
		return value;
	}

	/**
	 * Maps "1" to MD5; any other text, null included, yields UNKOWN rather than an error.
	 */
	public static DigestType convOf(String s) {
		if ("1".equals(s)) {
			return MD5;
		} 
		return UNKOWN;
	}

	private DigestType(String value) {
		this.value = value;
	}
}

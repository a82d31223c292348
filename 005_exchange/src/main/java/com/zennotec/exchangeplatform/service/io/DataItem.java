/*
 * Immutable holder of one id, value, type name and code. valueOf infers the type name from the
 * class of the value.
 */
package com.zennotec.exchangeplatform.service.io;

/**
 * 服务的一个输入或输出数据项; type 为值的类型(string, int, long, boolean)
 */
public class DataItem {
	private final String id;
	private final Object value;
	private final String type;
	private final String code;

	public DataItem(String id, Object value, String type, String code) {
		this.id = id;
		this.value = value;
		this.type = type;
		this.code = code;
	}

	/**
	 * Any class other than Integer, Long or Boolean, including a null value, is labeled string.
	 * For example, valueOf("n", 5L) gives type long.
	 */
	public static DataItem valueOf(String id, Object value) {
		String type = "string";
		if (value instanceof Integer) {
			type = "int";
		} else if (value instanceof Long) {
			type = "long";
		} else if (value instanceof Boolean) {
			type = "boolean";
		}
		return new DataItem(id, value, type, null);
	}

	public String getId() {
		return id;
	}

	public Object getValue() {
		return value;
	}

	public String getType() {
		return type;
	}

	public String getCode() {
		return code;
	}
}

/*
 * Unchecked exception, so callers need not declare it. BaseLogic throws it with a "param->"
 * message followed by the key when a required int, long or float parameter is null.
 */
package com.zennotec.summer.logic;

/**
 * <p>Description: 数字转换异常</p>
 */

public class NumberConvertException extends java.lang.RuntimeException {

	private static final long serialVersionUID = 95197669800683810L;

	public NumberConvertException() {
	}

	public NumberConvertException(String string) {
		super(string);
	}

	public NumberConvertException(Throwable throwable) {
		super(throwable);
	}

	public NumberConvertException(String string, Throwable throwable) {
		super(string,throwable);
	}

}

/*
 * Checked exception with an optional message; both constructors only pass it through to Exception.
 */
package com.zennotec.summer.web.action.form;

public class BeanPopulateException extends Exception {
	private static final long serialVersionUID = 6270541814470747346L;

	public BeanPopulateException() {
	}

	public BeanPopulateException(String message) {
		super(message);
	}
}

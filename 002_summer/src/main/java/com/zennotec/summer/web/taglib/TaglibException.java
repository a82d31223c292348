/*
 * JspException for tag library errors. The wrapping constructor keeps the cause's message and its
 * stack trace.
 */
package com.zennotec.summer.web.taglib;

import javax.servlet.jsp.JspException;

public class TaglibException extends JspException {
	private static final long serialVersionUID = 1L;

	public TaglibException(Exception e) {
		super(e.getMessage(), e);
		this.setStackTrace(e.getStackTrace());
	}

	public TaglibException(String string) {
		super(string);
	}
}

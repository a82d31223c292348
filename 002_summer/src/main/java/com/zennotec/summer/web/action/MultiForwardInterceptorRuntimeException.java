/*
 * Unchecked exception with the usual four constructors, so it can carry a message, a cause, both
 * or neither, and callers need no throws clause.
 */
package com.zennotec.summer.web.action;

public class MultiForwardInterceptorRuntimeException extends RuntimeException {
	private static final long serialVersionUID = -7224334934435818354L;

	public MultiForwardInterceptorRuntimeException() {
	}

	public MultiForwardInterceptorRuntimeException(String msg) {
		super(msg);
	}

	public MultiForwardInterceptorRuntimeException(Throwable cause) {
		super(cause);
	}

	public MultiForwardInterceptorRuntimeException(String msg, Throwable cause) {
		super(msg, cause);
	}
}

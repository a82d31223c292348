package com.zennotec.summer.util.ldap;

import java.io.PrintStream;
import java.io.PrintWriter;

public class LDAPBaseException extends Exception {

	private static final long serialVersionUID = -7517300525185552750L;

	private Throwable previousThrowable = null;

	public LDAPBaseException() {
		super();
	}

	/**
	 * @param inMessage The <code>String</code> detail message.
	 */
	public LDAPBaseException(String inMessage) {
		super(inMessage);
	}

	/**
	 * @param inMessage The <code>String</code> detail message key.
	 */
	public LDAPBaseException(String inMessage, String args[]) {
		super(inMessage);
	}

	/**
	 * @param inMessage The <code>String</code> detail message.
	 * @param inThrowable The previous exception.
	 */
	public LDAPBaseException(String inMessage, Throwable inThrowable) {
		super(inMessage);
		previousThrowable = inThrowable;
	}

	/**
	 * @param inThrowable The previous exception.
	 */
	public LDAPBaseException(Throwable inThrowable) {
		previousThrowable = inThrowable;
	}

	/**
	 * 打印stack 跟踪.
	 */
	@Override
	public void printStackTrace() {
		super.printStackTrace();

		if (previousThrowable != null) {
			previousThrowable.printStackTrace();
		}
	}

	/**
	 * 打印stack 跟踪,并附带原始异常的跟踪。
	 * 
	 * @param inPrintStream 打印流的使用.
	 */
	@Override
	public void printStackTrace(PrintStream inPrintStream) {
		super.printStackTrace(inPrintStream);

		if (previousThrowable != null) {
			previousThrowable.printStackTrace(inPrintStream);
		}
	}

	/**
	 * 打印stack 跟踪,并附带原始异常的跟踪。
	 * 
	 * @param inPrintWriter PrintWriter to use.
	 */
	@Override
	public void printStackTrace(PrintWriter inPrintWriter) {
		super.printStackTrace(inPrintWriter);

		if (previousThrowable != null) {
			previousThrowable.printStackTrace(inPrintWriter);
		}
	}

}

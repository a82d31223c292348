package com.zennotec.summer.util.cm.exception;

/**
 * A custom <code>Exception</code> to use for all errors in
 * {@link com.zennotec.summer.util.cm.ibm.IBMCM} class
 */
public class ICMException extends Exception {
	private static final long serialVersionUID = 532621125076916929L;
	
	public ICMException(String message) {
		super(message);
	}

	/**
	 * Used by IBMCM to wrap datastore and SDK failures, keeping the original as cause.
	 */
	public ICMException(String message, Throwable cause) {
		super(message, cause);
	}

	public ICMException() {
		super();
	}
	
}

package com.zennotec.summer.component.crypto;

/**
 * summer-crypto 异常。
 * 
 * 
 */
public class CryptoException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	/**
	 * Default Constructor:
	 * <p>
	 * Creates an instance of <code>ToolSet Security Exception</code>
	 * </p>
	 */
	public CryptoException() {
		super();
	}

	/**
	 * Constructor:
	 * <p>
	 * Creates an instance of <code>ToolSet Security Exception</code> with a
	 * message.
	 * </p>
	 * 
	 * @param msg
	 *            the message
	 */
	public CryptoException(String msg) {
		super("summer-crypto:" + msg);
	}

	/**
	 * Constructor:
	 * <p>
	 * Creates an instance of <code>ToolSet Security Exception</code> with the
	 * nested exception.
	 * </p>
	 * 
	 * @param t
	 *            the <code>Throwable</code> exception
	 */
	public CryptoException(Throwable t) {
		super(t);
	}

	/**
	 * Constructor:
	 * <p>
	 * Creates an instance of <code>ToolSet Security Exception</code> with a
	 * message and the nested exception.
	 * </p>
	 * 
	 * @param msg
	 *            the message
	 * @param t
	 *            the <code>Throwable</code> exception
	 * 
	 */
	public CryptoException(String msg, Throwable t) {
		super("summer-crypto:" + msg, t);
	}
}

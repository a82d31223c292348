/*
 * Unchecked exception for id generation failures, which IdGenerator4Hibernate.generate catches and
 * rethrows wrapped in a HibernateException.
 */
package com.zennotec.summer.dao.id;

/**
 * id generator exception
 */
public class IdGenerateException extends RuntimeException {

	private static final long serialVersionUID = -7009094200834022900L;

	/**
	 * constructors
	 */
	public IdGenerateException() {
		super();
	}

	public IdGenerateException(String message) {
		super(message);
	}

	public IdGenerateException(Throwable cause) {
		super(cause);
	}

	/**
	 * Keeps both the message and the cause, so the original failure stays in the exception chain.
	 */
	public IdGenerateException(String message, Throwable cause) {
		super(message, cause);
	}

}

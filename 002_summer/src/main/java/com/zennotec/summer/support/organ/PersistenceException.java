/*
 * Unchecked wrapper carrying the cause when a change to the organization tree cannot be saved.
 */
package com.zennotec.summer.support.organ;

/**
 * 机构树的变化不能保存时抛出
 */
public class PersistenceException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public PersistenceException(Throwable cause) {
		super(cause);
	}
}

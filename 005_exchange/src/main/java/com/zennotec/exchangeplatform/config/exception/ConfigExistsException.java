/*
 * Checked exception thrown when an added or renamed configuration entry's key is already taken.
 */
package com.zennotec.exchangeplatform.config.exception;

/**
 * 要新增的配置项已存在
 */
public class ConfigExistsException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigExistsException(String msg) {
		super(msg);
	}
}

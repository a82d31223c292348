/*
 * Checked exception thrown when a lookup or update names a configuration entry key that is absent.
 */
package com.zennotec.exchangeplatform.config.exception;

/**
 * 要读取或修改的配置项不存在
 */
public class ConfigNotExistsException extends Exception {
	private static final long serialVersionUID = 1L;

	public ConfigNotExistsException(String msg) {
		super(msg);
	}
}

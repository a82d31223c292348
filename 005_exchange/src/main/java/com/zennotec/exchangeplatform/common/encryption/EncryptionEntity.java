/*
 * An encryption class name with its description; it has getters only.
 */
package com.zennotec.exchangeplatform.common.encryption;

/**
 * 一种可选的数据加密实现: 类名及其说明
 */
public class EncryptionEntity {
	private String className;
	private String description;

	public String getClassName() {
		return className;
	}

	public String getDescription() {
		return description;
	}
}

/*
 * Abstract base holding the name shared by every document attribute type.
 */
package com.zennotec.summer.util.cm.attribute;

/**
 * 文档属性基类
 */
public abstract class BaseAttr {

	/** 属性名 */
	protected String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

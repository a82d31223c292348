/*
 * Input base that adds a readonly attribute kept as a String.
 */
package com.zennotec.summer.web.taglib.component.ui.form;

/**
 * <p>可设置只读属性的输入字段的父类
 * </p>
 *
 */
public abstract class ReadOnlyField extends Input {

	/** 只读属性 */
	protected String readonly;

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}
}

/*
 * Adds a string value and a validation rule string to UIComponent for form field components, with
 * no checks on either.
 */
package com.zennotec.summer.web.taglib.component.ui.form;

import com.zennotec.summer.web.taglib.component.ui.UIComponent;

/**
 * 表单字段的父类, 带有值和校验信息.
 */
public abstract class Field extends UIComponent {

	private String value;
	/** 校验信息, 形如 name(params)|msg| */
	private String validation;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getValidation() {
		return validation;
	}

	public void setValidation(String validation) {
		this.validation = validation;
	}
}

/*
 * Base for input fields whose subclasses name the input type through getType.
 */
package com.zennotec.summer.web.taglib.component.ui.form;

/**
 * <p>
 * 输入类字段的基类,由子类给出输入框的类型
 * </p>
 *
 */
public abstract class Input extends Field {

	public abstract String getType();
}

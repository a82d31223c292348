/*
 * Text input component that reports type "text", keeps size and maxlength as strings and renders
 * through TextInputRender by default.
 */
package com.zennotec.summer.web.taglib.component.ui.form;

import com.zennotec.summer.web.taglib.render.TagRender;
import com.zennotec.summer.web.taglib.render.ui.TextInputRender;

/**
 * 文本输入框组件
 */
public class Text extends ReadOnlyField {

	private String size;
	private String maxlength;

	/**
	 * A new renderer instance is returned on every call.
	 */
	protected TagRender defaultRender() {
		return new TextInputRender();
	}

	public String getType() {
		return "text";
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getMaxlength() {
		return maxlength;
	}

	public void setMaxlength(String maxlength) {
		this.maxlength = maxlength;
	}
}

/*
 * Text input tag that always renders type "text" and adds size and maxlength attributes, each only
 * when set.
 */
package com.zennotec.summer.web.taglib.ui.form;

import javax.servlet.jsp.JspException;

/**
 * 绘制type=text的input表单, 可设置size和maxlength.
 */
public class TextTag extends InputTag {

	private static final long serialVersionUID = 1L;

	protected String size;
	protected String maxlength;

	/**
	 * Always "text", whatever type was set on the tag.
	 */
	public String getType() {
		return "text";
	}

	protected void renderOthers(StringBuffer results) throws JspException {
		// Both values are escaped and not EL-evaluated.
		renderAttribute(results, "size", size);
		renderAttribute(results, "maxlength", maxlength);
	}

	/**
	 * Clears size and maxlength after the inherited fields, so a reused handler starts empty.
	 */
	public void release() {
		super.release();
		size = null;
		maxlength = null;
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

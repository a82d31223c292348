/*
 * Base for button tags, each rendered as one input element with id, name, type, value and extra
 * HTML attributes. Subclasses supply initName, which runs before the parent's preparation so that
 * the name is set before render uses it.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.web.taglib.ui.AbstractUITag;

import javax.servlet.jsp.JspException;

/**
 * 绘制表单时使用的按钮标签.
 */
public abstract class FormButton extends AbstractUITag {
	private static final long serialVersionUID = -1382665986789559739L;

	protected String type;

	protected abstract void initName();

   /**
    *渲染前先初始化按钮名称
    */	
	protected void beforeRender() throws JspException {
		initName();
		super.beforeRender();
	}

	protected String render() throws JspException {
		StringBuffer results = new StringBuffer("<input");
		renderAttribute(results, "id", _id);
		renderAttribute(results, "name", name);
		renderAttribute(results, "type", getType());
		renderAttribute(results, "value", getValue(), true);
		renderHtmlAttr(results);
		results.append("/>");
		return results.toString();
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}

/*
 * Base for form field tags: it holds the readonly and validation attributes, works out a field's
 * value from either the value attribute or the name attribute, and registers validation rules with
 * the surrounding form. Before rendering, the parent's preparation runs and then parseValidation
 * hands the validation string to the FormValidationContext that a form tag stored under the page
 * attribute "form_validation_context". With no such context, nothing is registered. release clears
 * both attributes after the parent clears its own state.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.taglib.ui.ExpressionUtils;
import com.zennotec.summer.web.taglib.ui.AbstractUITag;
import com.zennotec.summer.web.taglib.ui.form.validation.FormValidationContext;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

public abstract class AbstractField extends AbstractUITag {
	private static final long serialVersionUID = 3195790797977967599L;

	/**
	 * 是否只读
	 */
	protected String readonly;
	// 校验信息
	protected String validation;

	@Override
	protected void beforeRender() throws JspException {
		super.beforeRender();
		parseValidation();
	}

	/**
	 * 格式化值
	 * 
	 * @param value
	 * @return
	 */
	protected String formatValue(Object value) throws JspException {
		if (value == null)
			return "";
		// A null value renders as empty text; any other value goes through the Struts filter, so
		// HTML-special characters are escaped before output.
		return TagUtils.getInstance().filter(value.toString());
	}

	@Override
	public void release() {
		super.release();
		setReadonly(null);
		setValidation(null);
	}

	/**
	 * 取得域的值
	 */
	public Object getActualValueOfField() throws JspException {
		Object actualValue = null;
		if (value != null) {
			actualValue = parseExpress("value", value);
		}
		// The name attribute is consulted only when value is absent or evaluates to null. A name
		// that is an EL expression is evaluated first, and a blank resolved name gives null
		// without a lookup.
		if (actualValue == null && name != null) {
			String actualName = name;
			if (ExpressionUtils.isElExpression(name)) {
				actualName = parseExpress2String("name", getName());
			}
			if(actualName != null && !actualName.trim().equals(""))
				actualValue = lookupProperty(actualName);
		}
		return actualValue;
	}

	/**
	 * 向上查找指定的属性
	 * 
	 * @param name
	 * @return
	 * @throws JspException
	 */
	protected Object lookupProperty(String name) throws JspException {
		// Wraps the name as an expression, so user.age is evaluated as ${user.age} and the name
		// works as a property path.
		return parseExpress(
				name,
				new StringBuffer().append("${").append(name).append("}")
						.toString());
	}

	public String getReadonly() {
		return readonly;
	}

	public void setReadonly(String readonly) {
		this.readonly = readonly;
	}

	protected void parseValidation() throws JspException {
		if (getValidation() == null)
			return;

		FormValidationContext fc = (FormValidationContext) pageContext
				.getAttribute("form_validation_context");

		// 如果FormValidationContext是空，说明没有设置为允许校验
		if (fc == null)
			return;
		fc.addValidations(this, getValidation(), pageContext, _id);
	}

	public String getValidation() {
		return validation;
	}

	public void setValidation(String validation) {
		this.validation = validation;
	}
}

/*
 * Writes the form's opening through its renderer in start and creates a new ValidationContext in
 * beforeRender, the hook Component.end calls before rendering. addValidation forwards fields that
 * carry a validation to that context, so it must follow beforeRender; before then the context is
 * null.
 */
package com.zennotec.summer.web.taglib.component.ui.form;

import com.zennotec.summer.web.taglib.component.ui.UIComponent;
import com.zennotec.summer.web.taglib.render.TagRender;
import com.zennotec.summer.web.taglib.render.ui.FormRender;
import com.zennotec.summer.web.taglib.validation.ValidationContext;

import java.io.IOException;
import java.io.Writer;

/**
 *
 * 表单组件,渲染前创建验证上下文,收集字段的验证信息
 *
 */
public class Form extends UIComponent {

	private String token; // 防止表单重复提交的唯一标识
	private boolean validatable = false; // 是否需要验证
	private ValidationContext validationContext; // 验证上下文

	/**
	 * 表单提交地址
	 */
	private String action;
	private String onsubmit = null;

	protected TagRender defaultRender() {
		return new FormRender();
	}

	public boolean start(Writer out){
		try {
			getRender().start(out, this);
		} catch (IOException e) {
			logger.error("", e);
		}
		// Returns the superclass result after the opening is written, so a write failure is only
		// logged.
		return super.start(out);
	}

	protected boolean beforeRender() {
		// Each call replaces the previous context, dropping validations collected earlier.
		validationContext = new ValidationContext(this);
		return super.beforeRender();
	}

	public void addValidation(Field field) {
		// Null fields and fields without a validation are ignored.
		if (field == null || field.getValidation() == null) {
			return;
		}
		validationContext.addValidation(field);
	}

	public String getAction() {
		return action;
	}

	public void setAction(String action) {
		this.action = action;
	}

	public String getOnsubmit() {
		return onsubmit;
	}

	public void setOnsubmit(String onSubmit) {
		this.onsubmit = onSubmit;
	}

	public String getToken() {
		return token;
	}

	public boolean isValidatable() {
		return validatable;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public void setValidatable(boolean validatable) {
		this.validatable = validatable;
	}

	public ValidationContext getValidationContext() {
		return validationContext;
	}

}

/*
 * Submit button tag that supplies the default name "Submit" and a default label from the
 * "button.submit" message when those attributes are unset.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.sys.PropertyResource;

import javax.servlet.jsp.JspException;

/**
 * Renders an HTML input tag of type submit.
 */
public class SubmitTag extends FormButton {

	private static final long serialVersionUID = -7326927771239208382L;

	protected void initName() {
		if (name == null) {
			name = "Submit";
		}
	}
	
	protected void beforeRender() throws JspException {
		super.beforeRender();
		// Checked after super.beforeRender, so a value set there is kept.
		if (value == null) {
			value = PropertyResource.MESSAGE.getMessage("button.submit");
		}
	}
	
	public String getType() {
		return "submit";
	}
}

/*
 * Radio input: the constructor fixes type to "radio", and renderValue writes the evaluated value,
 * or a single space when it is null. renderOthers adds checked="checked" when isChecked finds a
 * match.
 */
package com.zennotec.summer.web.taglib.ui.form;

import javax.servlet.jsp.JspException;

public class RadioTag extends InputTag {

	private static final long serialVersionUID = 4819098788964965743L;

	public RadioTag() {
		this.type = "radio";
	}

	protected void renderOthers(StringBuffer results) throws JspException {
		if (isChecked()) {
			results.append(" checked=\"checked\"");
		}
	}

	/**
	 * The looked-up name value, with null read as "", is compared as text with the evaluated
	 * value, so a bean value 2 matches tag value "2".
	 */
	protected boolean isChecked() throws JspException {
		Object result = lookup(this.parseExpress2String("name", this.getName()));
		if (result == null) {
			result = "";
		}

		result = result.toString();

		String checked = (String) result;

		return checked.equals(this.parseExpress2String("value", this.value));
	}

	protected void renderValue(StringBuffer results) throws JspException {
		String result = parseExpress2String("value", this.value);
		result = result == null ? " " : result;
		renderAttribute(results, "value", result, true);
	}

}

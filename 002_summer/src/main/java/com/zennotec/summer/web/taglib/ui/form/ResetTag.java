/*
 * Reset button: its label comes from message key button.reset at construction, its name defaults
 * to "reset" when unset, and its type is always "reset".
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.sys.PropertyResource;

public class ResetTag extends FormButton {

	private static final long serialVersionUID = -8138470422364478745L;

	public ResetTag() {
		this.value = PropertyResource.MESSAGE.getMessage("button.reset");
	}

	protected void initName() {
		if (name == null) {
			name = "reset";
		}
	}

	public String getType() {
		return "reset";
	}
}

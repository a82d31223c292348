/*
 * Implementations supply a JavaScript snippet that FormValidationContext inlines into a form's
 * validate function.
 */
package com.zennotec.summer.web.taglib.ui.form.validation;

public interface ClientSideValidator{

	public StringBuffer renderClientValidator();
}

/*
 * Returns a new AbstractValidator with no expression set; templateName is not read.
 */
package com.zennotec.summer.web.taglib.ui.form.validation;

public class ValidationTemplateFactory {
	public static AbstractValidator getValidationTemplate(String templateName){
		return new AbstractValidator();
	}
}

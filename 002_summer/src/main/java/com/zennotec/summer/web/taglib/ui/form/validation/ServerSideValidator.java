/*
 * Contract for validators that report pass or fail as a boolean.
 */
package com.zennotec.summer.web.taglib.ui.form.validation;

public interface ServerSideValidator {
	
	public boolean validate();

}

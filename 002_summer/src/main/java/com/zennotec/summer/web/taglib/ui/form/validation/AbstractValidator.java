/*
 * Holds one parsed Validation expression; ClientValidator extends this class and reads the
 * expression to build its script.
 */
package com.zennotec.summer.web.taglib.ui.form.validation;

import com.zennotec.summer.web.taglib.ui.form.validation.client.Validation;

public class AbstractValidator {
	private Validation express;

	public Validation getExpress() {
		return express;
	}

	public void setExpress(Validation express) {
		this.express = express;
	}

}

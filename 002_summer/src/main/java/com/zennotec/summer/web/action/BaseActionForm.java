/*
 * Abstract base for dynamic Struts forms that adds nothing to DynaValidatorForm.
 */
package com.zennotec.summer.web.action;

import org.apache.struts.validator.DynaValidatorForm;

public abstract class BaseActionForm extends DynaValidatorForm {
}

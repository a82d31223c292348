/*
 * Collects the client-side checks for one form and renders them as one JavaScript function plus a
 * hidden error div. Each validation attribute is parsed into a Validation, wrapped in a
 * ClientValidator bound to this form and a field id, and appended to a shared list that custom
 * validators also join. setErrorDiv must run before rendering, since both the script and the div
 * read the error div name, which is null until then.
 */
package com.zennotec.summer.web.taglib.ui.form.validation;

import com.zennotec.summer.util.StringUtils;
import com.zennotec.summer.web.taglib.ui.form.validation.client.ClientValidator;
import com.zennotec.summer.web.taglib.ui.form.validation.client.Validation;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Form对应的验证上下文，负责收集完成客户端的验证．
 * @see AbstractValidator
 * @see ClientSideValidator
 */
public class FormValidationContext {

	private static final Log log = LogFactory
			.getLog(FormValidationContext.class);

	public static final String DEFAULT_ERROR_DIV_NAME_PREFIX = "t_err_div_";

	/**
	 * Insertion-ordered, so snippets render in the order fields were added; every element must
	 * implement ClientSideValidator because rendering casts each one.
	 */
	private List validations = new LinkedList();

	private String formName;
	private String errDiv;

	
	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public FormValidationContext(String formName) {
		this.formName = formName;
	}

	/**
	 * 
	 * @param validationExpress
	 *            validation expression
	 * @throws JspException
	 */
	public void addValidations(Tag tagObject, String validationExpress,
			PageContext pageContext,String fieldId) throws JspException {

		// The tag and page context are handed to the parser so the failure message can be
		// evaluated in the page's scope.
		ValidationParser parser = new ValidationParser(tagObject, validationExpress,
				pageContext);
		
		Validation validation = parser.parseSingleValidation();
		if (log.isDebugEnabled()) {
			log.debug("Parse a validationExpress to a validation " + validation);
		}

		ClientValidator v = new ClientValidator();
		v.setFormName(formName);
		v.setFieldId(fieldId);
		v.setExpress(validation);
		
		validations.add(v);
		
		if (log.isDebugEnabled()) {
			log.debug("add a validator=" + v);
		}
	}

	public void addCustomerValidator(ClientSideValidator v) {
		validations.add(v);
	}

	/**
	 * Returns the live list itself; anything added through it is rendered too and must therefore
	 * be a ClientSideValidator.
	 */
	public List getAllValidation() {
		return validations;
	}

	/**
	 * 获取对应表单的验证方法名，调用此方法的表单，在显示出错信息时默认放在对应的元素中
	 * 
	 */
	public String getValidateMethodName() {
		// Form "login" gives validate_login, the function name the generated script declares.
		return "validate_" + this.getFormName();
	}

	/**
	 * 获取当前验证过程对应的显示错误信息的层名称
	 */
	public String getErrorDivName() {
		return errDiv;
	}

	/**
	 * 得到客户端Js的验证脚本
	 * 
	 * @return 相应的Javascript表达式
	 */

	public StringBuffer renderClientJsValidation() {
		// Output is a script tag declaring the function with locals t_validated and t_errmess,
		// then each validator's if-block, then a call to t_displayError with the quoted error div
		// name and collected messages that returns false when any check failed, otherwise true.
		StringBuffer result = new StringBuffer();
		result.append("<script language=\"javascript\" type=\"text/javascript\">\n");
		result.append("function " + getValidateMethodName() + "(){")
				.append("\n");
		result
				.append("var t_validated=true;\n\t var t_errmess='';\n");

		// render functions and its parameters
		for (Iterator iter = validations.iterator(); iter.hasNext();) {
			ClientSideValidator v = (ClientSideValidator) iter.next();
			result.append(v.renderClientValidator());
		}

		result.append("if( !t_validated ){\n\t t_displayError(").append(
				StringUtils.quote(getErrorDivName())).append(
				",t_errmess);\nreturn false;\n}\n");

		result.append("return true;").append("\n");

		result.append("}").append("\n");

		result.append("</script>\n");
		return result;
	}

	public void setErrorDiv(String errDiv) {
		// A null argument falls back to the prefix plus the form name, so form "login" gives
		// t_err_div_login.
		this.errDiv = (errDiv != null ? errDiv : (DEFAULT_ERROR_DIV_NAME_PREFIX + formName));
	}

	/**
	 * 得到在客户端用来显示错误信息的层,default
	 */
	public String renderErrorDiv() {
		// Starts hidden; its id must equal the name passed to t_displayError, so both come from
		// the same setErrorDiv value.
		return "<div id=\"" + errDiv + "\" style=\"display:none\"></div>\n";
	}
}

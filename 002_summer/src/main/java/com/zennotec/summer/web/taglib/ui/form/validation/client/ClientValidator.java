/*
 * Turns one parsed Validation bound to a form field into a JavaScript if-block. The validation
 * name is mapped to a client function by ClientValidatorMethodFactory and called with the field id
 * and any params; on failure the block clears t_validated and appends the escaped message to
 * t_errmess, both locals of the function FormValidationContext generates.
 */
package com.zennotec.summer.web.taglib.ui.form.validation.client;

import com.zennotec.summer.util.StringUtils;
import com.zennotec.summer.web.taglib.ui.form.validation.AbstractValidator;
import com.zennotec.summer.web.taglib.ui.form.validation.ClientSideValidator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/*
 * Client端验证方法
 */
public class ClientValidator extends AbstractValidator implements ClientSideValidator{
	private static final Log log = LogFactory.getLog(ClientValidator.class);
	
	private String formName;
	private String fieldId;
	
	// Render 当前字段的客户端验证脚本
	public StringBuffer renderClientValidator() {
		// For name int, no params, field age and message bad this emits if(
		// !validateInteger(<quoted age>) ) { t_validated = false; t_errmess +='<li>bad</li>'; }; a
		// null message gives an empty list item.
		StringBuffer results=new StringBuffer();
		results.append("\nif( ")
		.append("!").append(ClientValidatorMethodFactory.getMethod(this.getExpress().getName()))
		.append("(").append(StringUtils.quote(this.getFieldId()))
		.append(renderParas())
		.append(")")
		.append(" ) {").append("\n")
		.append("\tt_validated = false; \n\tt_errmess +='").append("<li>").append(escapeScriptString(this.getExpress().getFailMessage())).append("</li>").append("'").append(";\n").append("}")
		.append("\n");
		
		if(log.isTraceEnabled()){
			log.trace("Validate for Form(="+this.getFormName()+"),Field(="+this.getFieldId()+"):\n"+results.toString());
		}
		return results;
	}
	
	//Render 出参数
	protected StringBuffer renderParas() {
		// Params are appended raw after a comma, so len(1,12) yields validateLength(<quoted
		// id>,1,12); null or empty params add nothing.
		if((getExpress().getParas()==null)||(getExpress().getParas().equals(""))){
			return new StringBuffer();
		}
		return new StringBuffer(",").append(getExpress().getParas());
	}

	// 转义单引号脚本字符串中的特殊字符
	private static String escapeScriptString(String s) {
		// Backslashes are doubled first so the ones added for quotes and line breaks are not
		// doubled again; it's becomes it\'s.
		if (s == null) {
			return "";
		}
		return s.replace("\\", "\\\\").replace("'", "\\'").replace("\r", "\\r").replace("\n", "\\n");
	}

	public String toString() {
		return new StringBuffer("ClientValidator{")
		.append("formName=[").append(formName).append("],")
		.append("fieldId=[").append(fieldId).append("],")
		.append("validateExpress=[").append(this.getExpress()).append("]}").toString();
	}
	public String getFieldId() {
		return fieldId;
	}
	public void setFieldId(String fieldName) {
		this.fieldId = fieldName;
	}
	public String getFormName() {
		return formName;
	}
	public void setFormName(String formName) {
		this.formName = formName;
	}
}

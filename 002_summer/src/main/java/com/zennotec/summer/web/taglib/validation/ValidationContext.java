/*
 * Collects client-side validators for one form's fields and renders them as a single JavaScript
 * function. Each addValidation call parses a field's validation expression and wraps it in a
 * ClientValidator tagged with the form name and field id. renderClientJsValidation then emits a
 * function named after the form that runs every collected validator's script in insertion order
 * and shows the accumulated errors in a div named after the form. Validators must be added before
 * rendering, because rendering reads the list once.
 */
package com.zennotec.summer.web.taglib.validation;

import com.zennotec.summer.util.StringUtils;
import com.zennotec.summer.web.taglib.component.ui.form.Field;
import com.zennotec.summer.web.taglib.component.ui.form.Form;
import com.zennotec.summer.web.taglib.render.HtmlBuilder;
import com.zennotec.summer.web.taglib.ui.form.validation.ClientSideValidator;
import com.zennotec.summer.web.taglib.ui.form.validation.client.ClientValidator;
import com.zennotec.summer.web.taglib.ui.form.validation.client.Validation;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *
 * <p>Title: 校验信息类</p>
 * <p>Description: the class for a form maintain an information of validation if it
 * is needed.</p>
 *
 */
public class ValidationContext {
	private final static Log log =LogFactory.getLog(ValidationContext.class);
	

	private Form form;
	/**
	 * A LinkedList keeps insertion order, so the generated checks run in the order the fields were
	 * added.
	 */
	private List validations =new LinkedList();
	
	public ValidationContext(Form form) {
		this.form =form;
	}
	
	/**
	 * 添加校验的信息到校验context
	 * @param field
	 */
	public void addValidation( Field field ){
		ValidationParser parser =new ValidationParser(field.getValidation());
		Validation validation =parser.parseSingleValidation();
		if( log.isDebugEnabled() )
			log.debug("Parse a validationExpress to a validation "+field );
			
		ClientValidator v =new ClientValidator();
		v.setFormName(form.getName());
		v.setFieldId(field.getId());
		v.setExpress(validation);
		validations.add(v);
		
		if(log.isDebugEnabled()) log.debug("add a validator="+v);
	}
	
	public String getValidateMethodName(){
		return "validate_"+form.getName();
	}
	public String getErrorDivName(){
		return "t_err_div_"+form.getName();
	}
	/**
	 * Render all validations for fields into a javascript area.
	 * @param htmlBuilder
	 */
	public void renderClientJsValidation(HtmlBuilder htmlBuilder){
		htmlBuilder.javascriptStart(0);
		htmlBuilder.jsFunctionStart(1,getValidateMethodName(),"");
		// The tail appended below reads t_validated and t_errmess after all validator code has
		// run, so both are declared first.
		htmlBuilder.jsVar(2,"t_validated", "true");
		htmlBuilder.jsVar(2,"t_errmess", "''");
		StringBuffer result =new StringBuffer();
	
		
		//遍历所有附加校验的字段，拼接校验代码
		for(Iterator iter =validations.iterator(); iter.hasNext(); ){
			// Items are cast to ClientSideValidator, so a list passed to setValidations must hold
			// only that type, or rendering throws ClassCastException.
			ClientSideValidator v =(ClientSideValidator) iter.next();
			result.append(v.renderClientValidator());
		}
		//错误提示
		result.append("\n\t\tif( !t_validated )").append("{").append("\n");
		result.append("\t\t\tt_displayError(").append(StringUtils.quote(getErrorDivName())).append(",t_errmess);").append("\n");
		result.append("\t\t\treturn false;").append("\n");
		result.append("\t\t}").append("\n");
		
		result.append("\t\treturn true;").append("\n");
		result.append("\t}").append("\n");
		result.append("</script>").append("\n");
		htmlBuilder.append(result.toString());
	}
	
	public void setValidations(List validations) {
		this.validations = validations;
	}
	
}

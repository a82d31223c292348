/*
 * Splits one validation attribute of the form name(params)'message' into a Validation, evaluating
 * the message text through EvalHelper against the calling tag and page context.
 */
package com.zennotec.summer.web.taglib.ui.form.validation;

import com.zennotec.summer.web.taglib.ui.form.validation.client.Validation;
import com.zennotec.summer.web.taglib.ui.form.validation.client.ValidationGroup;
import com.zennotec.summer.web.taglib.util.EvalHelper;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ValidationParser {
	private static final Log log =LogFactory.getLog(ValidationParser.class);
	
	private Tag tagObjet;
	/**
	 * Attribute name handed to EvalHelper when evaluating the message.
	 */
	private static final String attrName="validation";
	private String validationExpress;
	private PageContext pageContext;
	
	public ValidationParser(Tag tagObjet,
			String attrValue, PageContext pageContext) {
		super();
		this.tagObjet = tagObjet;
		this.validationExpress = attrValue;
		this.pageContext = pageContext;
	}


	/**
	 * Groups are not parsed; any call throws UnsupportedOperationException.
	 */
	public ValidationGroup parse() {
		throw new UnsupportedOperationException();
	}

	
	// 解析形如 name(paras) 'message' 的单个验证表达式
	public Validation parseSingleValidation() throws JspException{
		// Uses the first '(' and first ')'; the expression must contain '(' or the substring call
		// fails. Params need at least one character between the brackets, else null; with fewer
		// than two characters after ')' the message is null. Otherwise the message starts two
		// characters after ')' and drops the final character: for "len(1,12)'too long'", '(' is at
		// 3 and ')' at 8, giving name len, params 1,12 and message substring(10,18) = too long.
		int index=validationExpress.indexOf('(');
		int index2=validationExpress.indexOf(')');

		String name=validationExpress.substring(0, index);
		String paras=null;
		if(index2-index>1){
			paras=validationExpress.substring(index+1, index2);
		}
		
		String failMessage= null;
		if(validationExpress.length()-index2>2){
			String messageBody=validationExpress.substring(index2+2,validationExpress.length()-1);
			failMessage= EvalHelper.evalString(ValidationParser.attrName, messageBody, tagObjet, pageContext);
			if(log.isDebugEnabled()){
				log.debug("Validationss Express "+validationExpress+" parsed message as:"+failMessage);
			}
		}
		return new Validation(name,paras,failMessage);
	}
	
	
}

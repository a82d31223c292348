package com.zennotec.summer.web.taglib.validation;

import com.zennotec.summer.web.taglib.ui.form.validation.client.Validation;
import com.zennotec.summer.web.taglib.ui.form.validation.client.ValidationGroup;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * <p>Title: 解析校验字符串类</p>
 * <p>Description: class for parsing the string of the validationExpress, the 
 * message may be declared in the string of the expression</p>
 *
 */
public class ValidationParser {
	private final static Log log =LogFactory.getLog(ValidationParser.class);
	
	private String validationExpress;
	
	public ValidationParser(String attrValue){
		this.validationExpress =attrValue;
	}
	
	public ValidationGroup parse(){
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Example: "len(1,10)|too long|" gives name "len", params "1,10" and message "too long"
	 * (closeBrace 8, length 19). Without '(' the substring call throws.
	 */
	public Validation parseSingleValidation(){
		//find first open brace
		int brace =validationExpress.indexOf('(');
		//find first close brace
		int closeBrace =validationExpress.indexOf(')');
		//find the name of this validation
		String name =validationExpress.substring(0, brace);
		//find the parameter of this validation
		String paras =null;
		// Empty parentheses leave the params null.
		if( closeBrace -brace > 1 )
			paras =validationExpress.substring(brace+1, closeBrace);
		//find the default message
		String failMessage =null;
		// The characters right after ')' and at the very end are dropped without being checked.
		if( validationExpress.length()-closeBrace > 2 ){	//there is some expression for default message
			//|message|
			failMessage =validationExpress.substring(closeBrace+2, validationExpress.length()-1);
			if( log.isDebugEnabled() )
				log.debug("Validationss Express "+validationExpress+" parsed message as:"+failMessage);
		}
		return new Validation(name, paras, failMessage);
	}
	
}

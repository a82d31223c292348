package com.zennotec.summer.web.taglib.ui.form.validation;

import java.util.ArrayList;
import java.util.List;

/**
 * 验证表达式
 * 暂定每个验证表达式的语法是：验证动作名（验证参数）+ 空格 + '验证失败的提示信息'
 * 如 int() 'input a int=，please input again'
 * 
 */
public abstract class AbstractValidation{
	/**
	 * Raw lists. The getters return these live lists, and the setters replace them without
	 * copying.
	 */
	private List validators =new ArrayList();
	private List operator=new ArrayList();
	private String express;
	private String formName;
	private String fieldName;
	private String shownName;
	private String message;

	/**
	 * Each subclass supplies its own check for the expression held in express.
	 */
	public abstract String validate();
	
	public String getShownName() {
		return shownName;
	}
	public void setShownName(String shownName) {
		this.shownName = shownName;
	}
	public String getFieldName() {
		return fieldName;
	}
	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}
	public String getExpress() {
		return express;
	}
	public void setExpress(String express) {
		this.express = express;
	}
	/**
	 * @return Returns the formName.
	 */
	public String getFormName() {
		return formName;
	}
	/**
	 * @param formName The formName to set.
	 */
	public void setFormName(String formName) {
		this.formName = formName;
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
	/**
	 * @return Returns the operator.
	 */
	public List getOperator() {
		return operator;
	}
	/**
	 * @param operator The operator to set.
	 */
	public void setOperator(List operator) {
		this.operator = operator;
	}
	/**
	 * @return Returns the validators.
	 */
	public List getValidators() {
		return validators;
	}
	/**
	 * @param valitors The validators to set.
	 */
	public void setValidators(List valitors) {
		this.validators = valitors;
	}
	
}

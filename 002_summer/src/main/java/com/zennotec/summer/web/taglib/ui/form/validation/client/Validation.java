package com.zennotec.summer.web.taglib.ui.form.validation.client;

/*
 * 验证表达式
 * 暂定每个验证表达式的语法是：验证动作名（验证参数）+ 空格 + '验证失败的提示信息'
 * 如 
 * 1 int() 'input a int=，please input again'
 * 2 len(int,12) 'len not between int to 12'
 * 3 email() 'this not a email'
 */
public class Validation{
	private String name;
	private String paras;
	private String failMessage;
	
	/**
	 * @param name
	 * @param paras
	 * @param failMessage
	 */
	public Validation(String name, String paras, String failMessage) {
		super();
		this.name = name;
		this.paras = paras;
		this.failMessage = failMessage;
	}

	/**
	 * Splits the expression the same way as ValidationParser, but keeps the message text raw
	 * instead of evaluating it.
	 */
	public Validation(String validationExpress){
		int index=validationExpress.indexOf('(');
		int index2=validationExpress.indexOf(')');

		this.name=validationExpress.substring(0, index);
		if(index2-index>1){
			this.paras=validationExpress.substring(index+1, index2);
		}

		if(validationExpress.length()-index2>2){
			this.failMessage=validationExpress.substring(index2+2, validationExpress.length()-1);
		}
	}
	
	/**
	 * Always returns an empty string.
	 */
	public String parasToString(){
		StringBuffer resu=new StringBuffer();
		return resu.toString();
	}
	
	
	public String getFailMessage() {
		return failMessage;
	}
	public void setFailMessage(String message) {
		this.failMessage = message;
	}

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getParas() {
		return paras;
	}
	public void setParas(String paras) {
		this.paras = paras;
	}


}

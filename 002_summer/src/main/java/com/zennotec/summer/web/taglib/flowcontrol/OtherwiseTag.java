/*
 * Includes its body only when the top entry of the choose stack is false, and skips it when true.
 */
package com.zennotec.summer.web.taglib.flowcontrol;

import com.zennotec.summer.web.taglib.TaglibException;

import java.util.Stack;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>相当于JSTL中otherwise标签的实现
 * </p>
 * <p>OtherwiseTag其父标签应该为ChooseTag
 *
 */
public class OtherwiseTag extends TagSupport {

	private static final long serialVersionUID = -4778303057126896038L;

	public int doStartTag() throws JspException {
		// Reads the stack ChooseTag stored under the same page attribute key.
		Stack<?> stack = (Stack<?>)pageContext.getAttribute(ChooseTag.CHOOSE_STACK_KEY);
		if(stack == null){
			throw new TaglibException("Stack is null.");
		}
		// peek throws EmptyStackException on an empty stack, and a null entry is rejected below.
		Boolean condition = (Boolean)stack.peek();
		if(condition == null){
			throw new IllegalStateException("Choose and otherwise tag is error.");
		}
		if(!condition.booleanValue()){
			return EVAL_BODY_INCLUDE;
		} else{
			return SKIP_BODY;
		}
	}
	
	public int doEndTag() throws JspException {
		return EVAL_PAGE;
	}
}

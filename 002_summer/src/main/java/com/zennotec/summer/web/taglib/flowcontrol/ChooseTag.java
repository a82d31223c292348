/*
 * Starts a choose block by storing a Boolean stack in page scope under CHOOSE_STACK_KEY if none is
 * there, and ends it by popping the top entry; OtherwiseTag reads the top of that stack.
 */
package com.zennotec.summer.web.taglib.flowcontrol;

import com.zennotec.summer.web.taglib.TaglibException;

import java.util.Stack;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * <p>相当于JSTL中choose标签的实现
 * </p>
 * <p>ChooseTag先于WhenTag之前出现，并且与OtherwiseTag配合使用
 * </p>
 * 
 */
public class ChooseTag extends TagSupport {

	private static final long serialVersionUID = -8711403451941693297L;

	/**用以存放WhenTag和ChooseTag中的condition关系*/
	public static final String CHOOSE_STACK_KEY = "summer.taglib.choose.stack";

	public int doStartTag() throws JspException {
		// An existing stack is reused, so nested choose blocks share one stack.
		if(pageContext.getAttribute(CHOOSE_STACK_KEY) == null){
			pageContext.setAttribute(CHOOSE_STACK_KEY, new Stack<Boolean>());
		}
		return EVAL_BODY_INCLUDE;
	}
	
	@SuppressWarnings("unchecked")
	public int doEndTag() throws JspException {
		Stack stack = (Stack)pageContext.getAttribute(CHOOSE_STACK_KEY);
		if(stack == null){
			throw new TaglibException("Stack is null.");
		}
		// An entry must have been pushed inside the block; pop on an empty Stack throws
		// EmptyStackException.
		stack.pop();
		return EVAL_PAGE;
	}
}

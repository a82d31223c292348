/*
 * Static helpers that evaluate a tag attribute with the JSTL ExpressionEvaluatorManager; eval and
 * evalString fix the expected type and route through evalObject.
 */
package com.zennotec.summer.web.taglib.util;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.PageContext;
import javax.servlet.jsp.tagext.Tag;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;

/**
 * 标签属性的EL表达式求值, 使用JSTL的表达式求值器.
 * 属性值为null时返回null.
 */
public class EvalHelper {

	private EvalHelper() {
	}

	public static Object evalObject(String attrName, String attrValue, Tag tag,
			Class expectedType, PageContext pageContext) throws JspException {
		// A null attribute returns at once, before the evaluator is called.
		if (attrValue == null) {
			return null;
		}
		return ExpressionEvaluatorManager.evaluate(attrName, attrValue,
				expectedType, tag, pageContext);
	}

	public static Object eval(String attrName, String attrValue, Tag tag,
			PageContext pageContext) throws JspException {
		return evalObject(attrName, attrValue, tag, Object.class, pageContext);
	}

	public static String evalString(String attrName, String attrValue, Tag tag,
			PageContext pageContext) throws JspException {
		// The evaluator is asked for String, so the cast matches what it returns.
		return (String) evalObject(attrName, attrValue, tag, String.class,
				pageContext);
	}
}

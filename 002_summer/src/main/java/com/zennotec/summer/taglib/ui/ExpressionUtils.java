/*
 * Static helpers that parse a string with one shared JSTL ELEvaluator and sort it by the type of
 * the parse result. isExpression accepts only Expression, isExpressionString only
 * ExpressionString, and isElExpression either one. Any other result gives false. A parse error
 * never propagates; it is logged and reported as false or null.
 */
package com.zennotec.summer.taglib.ui;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.taglibs.standard.lang.jstl.ELEvaluator;
import org.apache.taglibs.standard.lang.jstl.ELException;
import org.apache.taglibs.standard.lang.jstl.Expression;
import org.apache.taglibs.standard.lang.jstl.ExpressionString;
import org.apache.taglibs.standard.lang.jstl.JSTLVariableResolver;

public abstract class ExpressionUtils {

	private static final Log logger = LogFactory
			.getLog(ExpressionUtils.class);

	/**
	 * Package-visible and shared by every caller and thread.
	 */
	static ELEvaluator sEvaluator = new ELEvaluator(
			new JSTLVariableResolver());

	public static final Object parseExpressString(String pExpressionString) {
		try {
			return sEvaluator.parseExpressionString(pExpressionString);
		} catch (ELException ele) {
			// Unlike the boolean checks below, a failure here is logged only at debug level and
			// yields null.
			logger.debug(ele);
			return null;
		}
	}

	public static boolean isElExpression(String pExp) {
		try {
			Object parsedValue = sEvaluator.parseExpressionString(pExp);
			if (parsedValue instanceof ExpressionString
					|| parsedValue instanceof Expression) {
				return true;
			}
		} catch (ELException e) {
			logger.error(e);
		}
		return false;
	}

	public static boolean isExpression(String pExp) {
		try {
			Object parsedValue = sEvaluator.parseExpressionString(pExp);
			if (!(parsedValue instanceof Expression))
				return false;
			else
				return true;
		} catch (ELException e) {
			logger.error(e);
			return false;
		}
	}

	public static boolean isExpressionString(String pExp) {
		try {
			Object parsedValue = sEvaluator.parseExpressionString(pExp);
			if (!(parsedValue instanceof ExpressionString))
				return false;
			else
				return true;
		} catch (ELException e) {
			logger.error(e);
			return false;
		}
	}

}

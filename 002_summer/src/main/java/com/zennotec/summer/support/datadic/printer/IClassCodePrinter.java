package com.zennotec.summer.support.datadic.printer;

import javax.servlet.jsp.JspException;

/**
 * ClassCodePrinter implements this; print appends to sbHTML rather than replacing its contents.
 */
public interface IClassCodePrinter {
	/**
	 * 输出页面标签
	 *
	 * @param sbHTML 标签HTML代码，BODY部分，不能为null
	 * @param tagParam 标签参数
	 */
	public void print( StringBuffer sbHTML, ClassCodeTagParam tagParam ) throws JspException;
	
}

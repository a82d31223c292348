package com.zennotec.summer.support.datadic.printer;

/**
 * print writes into the caller's buffer and returns nothing.
 */
public interface IOrganizationCodePrinter {
	/**
	 * 输出页面标签
	 *
	 * @param sbHTML 标签HTML代码，BODY部分，不能为null
	 * @param tagParam 标签参数
	 */
	public void print( StringBuffer sbHTML, OrganizationCodeTagParam tagParam );
}

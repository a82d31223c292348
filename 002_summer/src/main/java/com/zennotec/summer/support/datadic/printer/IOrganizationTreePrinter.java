package com.zennotec.summer.support.datadic.printer;

/**
 * BaseOrganizationTreePrinter implements this but leaves print abstract; its prepare method stores
 * the show tree on tagParam.
 */
public interface IOrganizationTreePrinter {
	/**
	 * 输出页面标签
	 *
	 * @param sbOut 标签HTML代码
	 * @param tagParam 标签参数
	 */
	public void print( StringBuffer sbOut, OrganizationTreeTagParam tagParam );
}

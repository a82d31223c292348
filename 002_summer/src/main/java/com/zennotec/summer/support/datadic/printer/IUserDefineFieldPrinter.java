package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.support.datadic.memory.IFieldInfo;

/**
 * translateField takes the tag name first and the code second, the reverse of the order its
 * parameters are documented in.
 */
public interface IUserDefineFieldPrinter {
	/**
	 * 输出页面标签
	 * 
	 * @param sbHTML
	 *            标签HTML代码，BODY部分
	 * @param tparam
	 *            标签对应代码参数
	 * @param value
	 *            要翻译的代码值
	 * @param isOrg
	 *            指示是否采用新版本翻译代码
	 */
	public void print(StringBuffer sbHTML, IFieldInfo tparam, Object value, boolean isOrg);

	/**
	 * 使用新版本翻译器，翻译代码值
	 * 
	 * @param code
	 *            代码值
	 * @param tagName
	 *            字段标签
	 * @return 处理后代码值
	 */
	public String translateField( String tagName, String code);

}

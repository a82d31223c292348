package com.zennotec.summer.taglib.ui.common;

/**
 * 输出内容接口
 */
public interface IPrinter {

	/**
	 * 缓存Printer结果到Context环境中时使用的属性名
	 */
	String PRINTER_CACHE_CONTEXT_ATTRIBUTE = IPrinter.class.getName() + ".CACHE";
	
	/**
	 * 根据参数构造UI片段的方法
	 * 
	 * @param sbuff
	 * @param params
	 */
	void print(StringBuffer sbuff, PrinterParams params);

}

/*
 * Holds shared constants for page output: date and year length limits, default CSS class names, a
 * default row height, keys for a link field, a page-jump image and a back link, and the two code
 * display types "box" and "select".
 */
package com.zennotec.summer.support.datadic.printer;

public class Constants {

	// 最大日期长度
	public static final int MAX_DATE_LEN = 10;
	// 最大4位数字的年份
	public static final int MAX_YEAR_LEN = 4;
	// 默认Input样式
	public static final String CSS_INPUT = "input";
	// 默认List表格样式
	public static final String CSS_LIST = "list";
	// 默认页码信息样式
	public static final String CSS_PAGEINFO = "pageinfo";
	public static final String CSS_PAGEINFO_NUMBER = "pageinfo_number";
	// 默认行高
	public static final int TR_HEIGHT = 20;
	// XML表格中的连接字段名
	public static final String LISTTABLE_LINKFIELD = "listtable.label.linkfield";
	// 跳页按钮图片
	public static final String FILE_IMG_PAGE_GO = "img.page.go";
	// 后退连接的Key
	public static final String LINK_KEY_BACK = "link.back";
	// 代码类型：下拉框
	public static final String NORMAL_CODE_TYPE_BOX = "box";
	// 代码类型：下拉框
	public static final String NORMAL_CODE_TYPE_SELECT = "select";
}

/*
 * Holds shared keys and limits for the tag library: keys for the current page, the per-page
 * setting and the form validation context, message-resource keys for the date picker's button
 * image and hand-typed error message, and defaults of 20 records per page and at most 10 page
 * links shown.
 */
package com.zennotec.summer.web.taglib;

public final class Constants {

	/**
	 * 分页指示当页数的key
	 */
	public static final String PAGE_CURRPAGE_KEY = "page";
	/**
	 * 页面上最多显示多少页码的限制
	 */
	public static final int PAGE_SHOWPAGE_MAX_LIMIT = 10;
	
    /**
     * 表单校验上下文的key
     */
    public static final String FORM_VALIDATION_CONTEXT_KEY =  "form_validation_context";    
	/**
	 * 日前选择按钮的key,该key是配置在xx_message_zh_CN.properties文件中<br>
	 * 如果改了xx_message_zh_CN.properties文件中的key为img.datepicker的图片路径值, 就会灵活的更换日历控件按扭;
	 */
	public static final String DATEPICKER_IMG_KEY = "img.datepicker";
	/**
	 * 每页显示的记录数PageNumTag<br>
	 * 如果改了默认修改不要小于1;
	 */
	public static final int PAGE_PERPAGE_DEFAULT = 20;
	/**
	 * 当日期控件独立输入非法字符时, 页面上的弹出信息告示key;
	 * 该key对应的是在xx_message_zh_CN.properties文件中<br>
	 * 如果改了xx_message_zh_CN.properties文件中的key为datepicker[.xxx].handwrite.error.message的msg信息, 就会灵活的更换弹出告信息;
	 */
	public static final String DATEPICKER_HANDWRITE_ERROR_MSG_KEY = "datepicker.handwrite.error.msg";
	/**
	 * 分页指示每页显示几页的key<br>
	 * 该key是当最终用户在jsp页面中api级的访问时才用到,比如pageContext.getAttribute("pageNum") 
	 */
	public static final String PAGE_PERPAGE_KEY = "pageNum";

}

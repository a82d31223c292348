/*
 * Only static constants: message keys for pager links and labels under the pageinfo.link and
 * pageinfo.label prefixes, so the displayed text can vary by locale while code refers to one fixed
 * key.
 */
package com.zennotec.summer.sys;

import java.io.Serializable;

/**
 * summer框架保留关键字
 */
public class MsgKey implements Serializable {

	/**
	 * Fixed so serialized instances stay compatible; the class has no instance fields, so nothing
	 * besides the type is serialized.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * 上一页
	 */
	public static final String PAGEINFO_LINK_PREVPAGE 		= "pageinfo.link.prevpage"; 	   
	/**
	 * 下一页
	 */
	public static final String PAGEINFO_LINK_NEXTPAGE     	= "pageinfo.link.nextpage";
	/**
	 * 首页
	 */
	public static final String PAGEINFO_LINK_FIRSTPAGE    	= "pageinfo.link.firstpage"; 
	/**
	 * 尾页
	 */
	public static final String PAGEINFO_LINK_LASTPAGE     	= "pageinfo.link.lastpage"; 
	/**
	 * GO
	 */
	public static final String PAGEINFO_LABEL_GO          	= "pageinfo.label.go"; 
	/**
	 * Page 
	 */
	public static final String PAGEINFO_LABEL_PAGE      	= "pageinfo.label.page"; 
	/**
	 * 共
	 */
	public static final String PAGEINFO_LABEL_ALL    		= "pageinfo.label.all"; 
	/**
	 * 页
	 */
	public static final String PAGEINFO_LABEL_JUMP  		= "pageinfo.label.jump"; 
	/**
	 * 条
	 */
	public static final String PAGEINFO_LABEL_TIAO 			= "pageinfo.label.tiao"; 
	/**
	 * 第
	 */
	public static final String PAGEINFO_LABEL_NO            = "pageinfo.label.no";
	
}

/*
 * Declares a table tag with no behavior beyond what AbstractTag provides.
 */
package com.zennotec.summer.web.taglib.html;

import com.zennotec.summer.web.taglib.AbstractTag;

/**
 * 查询列表标签
 * 
 */
public class SearchTableTag extends AbstractTag {

	private static final long serialVersionUID = 6496255603698875011L;

}

/*
 * Renders a hidden input by returning a fixed hidden type to the inherited input rendering.
 */
package com.zennotec.summer.web.taglib.ui.form;

/**
 * 该标签将绘制一个input的hidden型元素
 * 绘制type=hidden的input表单
 * 
 */
public class HiddenTag extends InputTag {
	private static final long serialVersionUID = -1749655145709367028L;

	public String getType() {
		return "hidden";
	}
}

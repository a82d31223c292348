/*
 * Base for UI components, holding an id, a name and a raw html attribute string that defaults to
 * empty.
 */
package com.zennotec.summer.web.taglib.component.ui;

import com.zennotec.summer.web.taglib.component.Component;

/**
 * 界面组件的父类, 提供id、name以及附加的html属性.
 */
public abstract class UIComponent extends Component {

	private String id;
	private String name;
	/** 附加的html属性, 原样输出, 未设置时为空串 */
	private String htmlAttr = "";

	/**
	 * 附加的html属性, 未设置时为空串.
	 */
	public String htmlAttrToHtmlString() {
		// After setHtmlAttr(null) the field is null, and this still yields "" for output.
		return htmlAttr == null ? "" : htmlAttr;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHtmlAttr() {
		return htmlAttr;
	}

	public void setHtmlAttr(String htmlAttr) {
		this.htmlAttr = htmlAttr;
	}
}

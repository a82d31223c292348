/*
 * Base for UI JSP tags: keeps the common attributes and event handlers, and builds HTML attribute
 * text in a StringBuffer through the renderAttribute chain, which can evaluate EL and escape the
 * value. Subclasses call prepareEventHandlers and renderHtmlAttr to add handlers and free-form
 * attributes, and release clears every field so the handler can be reused.
 */
package com.zennotec.summer.web.taglib.ui;

import com.zennotec.summer.web.taglib.AbstractTag;
import com.zennotec.summer.web.taglib.ui.helper.HtmlAttrHelper;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * UI标签的父类, 提供id、name、value、label、htmlAttr及事件属性, 以及输出属性的方法.
 */
public abstract class AbstractUITag extends AbstractTag {

	private static final long serialVersionUID = 1L;

	protected String _id;
	protected String name;
	protected String value;
	protected String label;
	/** 附加的html属性, 形如 a1='b1' a2='b2' */
	protected String htmlAttr;

	protected String onclick;
	protected String ondblclick;
	protected String onchange;
	protected String onblur;
	protected String onfocus;
	protected String onkeydown;
	protected String onkeyup;
	protected String onmouseover;
	protected String onmouseout;

	/**
	 * 输出属性 attr="value", value为null时不输出.
	 */
	protected void renderAttribute(StringBuffer results, String attr, String value)
			throws JspException {
		// Defaults to no EL evaluation, with escaped output.
		renderAttribute(results, attr, value, false);
	}

	/**
	 * @param evaluate 是否先对value做EL求值
	 */
	protected void renderAttribute(StringBuffer results, String attr, String value,
			boolean evaluate) throws JspException {
		// Escaping stays on unless the five-argument form is called.
		renderAttribute(results, attr, value, evaluate, true);
	}

	/**
	 * @param evaluate 是否先对value做EL求值
	 * @param filter 是否对值做html转义
	 */
	protected void renderAttribute(StringBuffer results, String attr, String value,
			boolean evaluate, boolean filter) throws JspException {
		// Evaluation comes before the null check, so an expression that evaluates to null also
		// writes nothing.
		if (value != null && evaluate) {
			value = parseExpress2String(attr, value);
		}
		if (value == null) {
			return;
		}
		// Each attribute starts with a space so calls can be appended back to back: attr "size"
		// with "20" adds size="20". With filter on, Struts TagUtils.filter escapes HTML special
		// characters such as < and " in the value.
		results.append(' ').append(attr).append("=\"")
				.append(filter ? TagUtils.getInstance().filter(value) : value)
				.append('"');
	}

	/**
	 * 输出htmlAttr属性
	 */
	protected void renderHtmlAttr(StringBuffer results) {
		// A fresh HtmlAttrHelper is built from htmlAttr on each call, and its output is appended
		// as returned.
		results.append(getHtmlAttrHelper().toHtmlString());
	}

	public HtmlAttrHelper getHtmlAttrHelper() {
		return new HtmlAttrHelper(htmlAttr);
	}

	/**
	 * 生成事件属性
	 */
	protected String prepareEventHandlers() throws JspException {
		// Only handlers that were set are written, always in this fixed order, escaped and without
		// EL evaluation; with none set the result is an empty string.
		StringBuffer handlers = new StringBuffer();
		renderAttribute(handlers, "onclick", onclick);
		renderAttribute(handlers, "ondblclick", ondblclick);
		renderAttribute(handlers, "onchange", onchange);
		renderAttribute(handlers, "onblur", onblur);
		renderAttribute(handlers, "onfocus", onfocus);
		renderAttribute(handlers, "onkeydown", onkeydown);
		renderAttribute(handlers, "onkeyup", onkeyup);
		renderAttribute(handlers, "onmouseover", onmouseover);
		renderAttribute(handlers, "onmouseout", onmouseout);
		return handlers.toString();
	}

	public void release() {
		super.release();
		// JSP containers may pool tag handlers, so every attribute is reset to null after
		// super.release to keep values from carrying into the next use.
		_id = null;
		name = null;
		value = null;
		label = null;
		htmlAttr = null;
		onclick = null;
		ondblclick = null;
		onchange = null;
		onblur = null;
		onfocus = null;
		onkeydown = null;
		onkeyup = null;
		onmouseover = null;
		onmouseout = null;
	}

	public void setId(String id) {
		this._id = id;
	}

	public String getId() {
		return _id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
	}

	public String getHtmlAttr() {
		return htmlAttr;
	}

	public void setHtmlAttr(String htmlAttr) {
		this.htmlAttr = htmlAttr;
	}

	public void setOnclick(String onclick) {
		this.onclick = onclick;
	}

	public void setOndblclick(String ondblclick) {
		this.ondblclick = ondblclick;
	}

	public void setOnchange(String onchange) {
		this.onchange = onchange;
	}

	public void setOnblur(String onblur) {
		this.onblur = onblur;
	}

	public void setOnfocus(String onfocus) {
		this.onfocus = onfocus;
	}

	public void setOnkeydown(String onkeydown) {
		this.onkeydown = onkeydown;
	}

	public void setOnkeyup(String onkeyup) {
		this.onkeyup = onkeyup;
	}

	public void setOnmouseover(String onmouseover) {
		this.onmouseover = onmouseover;
	}

	public void setOnmouseout(String onmouseout) {
		this.onmouseout = onmouseout;
	}
}

/*
 * Holds the settings used to render an organization tree: which provider and loader to use,
 * display mode, root and full-name display, how many levels to open, the organization-type filter,
 * the filter and selected values, and the styling and size. build() normalizes the numeric
 * settings before they are read. getOrganProvider() resolves the provider through WebContextUtils,
 * using the servlet context inherited from PrinterParams. The remaining methods are plain bean
 * accessors.
 */
package com.zennotec.summer.taglib.ui.organ;

import com.zennotec.summer.support.organtree.OrganProvider;
import com.zennotec.summer.taglib.ui.WebContextUtils;
import com.zennotec.summer.taglib.ui.common.PrinterParams;

import java.util.Collection;

import org.apache.commons.lang.StringUtils;

/**
 * 机构树属性类
 */
public class OrganCodePrinterParams extends PrinterParams {

    private static final long serialVersionUID =667940849146176235L;
    
	/**
	 * The three showType values defined here; setShowType stores any string without checking it
	 * against them.
	 */
	public static final String SHOW_TYPE_READONLY = "readonly";

	public static final String SHOW_TYPE_RADIO = "radio";

	public static final String SHOW_TYPE_CHECKBOX = "checkbox";

	/**
	 * 机构提供者的封装
	 */
	protected String provider = null;
	/**
	 * 树结构的动态加载
	 */
	protected String loader = null;
	/**
	 * 树的动态节点
	 */
	protected boolean dynamic = true;
	/**
	 * 是否显示根机构
	 */
	protected boolean showRoot = true;
	/**
	 * 是否显示全名称
	 */
	protected boolean wholeName = false;
	/**
	 * 显示类型
	 */
	protected String showType = null;
	/**
	 * 是否展开树的层数
	 */
	protected int openLevel = 0; 
	/**
	 * 勾选上的是否展开？
	 */
	protected boolean expandChecked = true;
	/**
	 * 选择机构类型，即只返回该类型的机构
	 */
	protected String organType = null;
	/**
	 * 过滤器值
	 */
	protected Collection filterValue = null;
	/**
	 * 选中的属性
	 */
	protected Collection value = null;
	/**
	 * 机构类型的样式
	 */
	protected String cssStyle  = null;
	/**
	 * 宽度
	 */
	protected int width = 0;
	/**
	 * 高度
	 */
	protected int height = 0;
	
	/**
	 * HTML属性
	 */
	protected String htmlAttr;

	/**
	 * Clamps the settings in place. A negative openLevel becomes 0, a width of 0 or less becomes
	 * 300, and a height of 0 or less becomes 250. For example, width -5 and height 120 end as 300
	 * and 120. Until this runs, an unset width or height still reads as 0.
	 */
	public void build() {
		if (this.openLevel < 0) {
			this.openLevel = 0;
		}
		if (this.width <= 0)
			this.width = 300;
		if (this.height <= 0)
			this.height = 250;
	}

	/**
	 * 获取机构提供者
	 */
	public OrganProvider getOrganProvider() {
		// A null, empty or whitespace-only provider name falls back to the context's default
		// provider; any other name is looked up by that name.
		if (StringUtils.isBlank(this.provider)) {
			return WebContextUtils.getOrganProvider(
					this.getServletContext());
		} else {
			return WebContextUtils.getOrganProvider(
					this.getServletContext(), this.provider);
		}
	}
	public String getCssStyle() {
		return cssStyle;
	}
	public void setCssStyle(String cssStyle) {
		this.cssStyle = cssStyle;
	}
	public boolean isDynamic() {
		return dynamic;
	}
	public void setDynamic(boolean dynamic) {
		this.dynamic = dynamic;
	}
	public boolean isExpandChecked() {
		return expandChecked;
	}
	/**
	 * The parameter name differs, but it sets expandChecked.
	 */
	public void setExpandChecked(boolean allChecked) {
		this.expandChecked = allChecked;
	}
	public Collection getFilterValue() {
		return filterValue;
	}
	/**
	 * The collection reference is stored as given, so later changes the caller makes to it show
	 * through here.
	 */
	public void setFilterValue(Collection filterValue) {
		this.filterValue = filterValue;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public String getHtmlAttr() {
		return htmlAttr;
	}
	public void setHtmlAttr(String htmlAttr) {
		this.htmlAttr = htmlAttr;
	}
	public String getLoader() {
		return loader;
	}
	public void setLoader(String loader) {
		this.loader = loader;
	}
	public int getOpenLevel() {
		return openLevel;
	}
	public void setOpenLevel(int openLevel) {
		this.openLevel = openLevel;
	}
	public String getOrganType() {
		return organType;
	}
	public void setOrganType(String organType) {
		this.organType = organType;
	}
	public String getProvider() {
		return provider;
	}
	public void setProvider(String provider) {
		this.provider = provider;
	}
	public boolean isShowRoot() {
		return showRoot;
	}
	public void setShowRoot(boolean showRoot) {
		this.showRoot = showRoot;
	}
	public String getShowType() {
		return showType;
	}
	public void setShowType(String showType) {
		this.showType = showType;
	}
	public Collection getValue() {
		return value;
	}
	/**
	 * Same as filterValue: the caller's collection is kept by reference.
	 */
	public void setValue(Collection value) {
		this.value = value;
	}
	public boolean isWholeName() {
		return wholeName;
	}
	public void setWholeName(boolean wholeName) {
		this.wholeName = wholeName;
	}
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
}

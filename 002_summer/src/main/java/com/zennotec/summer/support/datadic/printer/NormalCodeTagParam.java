/*
 * Holds the attributes of a code-table tag as a Field subclass; NormalCodePrinter, returned by
 * defaultRender, reads them through the getters while rendering and writes back a default show
 * type. The selection is kept twice: as a raw string and as a list, where the printer tests
 * membership against the list and copies the string into hidden fields. The fields are plain
 * mutable state with no validation.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.web.taglib.component.ui.form.Field;
import com.zennotec.summer.web.taglib.render.TagRender;

import java.util.List;

/**
 * 标签参数.
 * <p/>

 */
public class NormalCodeTagParam extends Field {

	// 下拉框option的首行显示值
	private String headerValue;

	// 下拉框option的首行显示标题
	private String headerLabel;

	/**
	 * Key passed to the code service to fetch the entries, or to translate codes in static mode.
	 */
	private String codeType;

	/**
	 * Null or blank becomes "select" when rendered; "box" renders radios or checkboxes; any other
	 * value renders a tree.
	 */
	private String showType;

	private boolean isMulti;

	private boolean isClass;

	private boolean valid;

	/**
	 * Raw selected string, escaped into the checkbox hidden field and appended to the tree's send
	 * value for bit codes.
	 */
	private String selected;

	private String filter;

	private String filterClass;

	/**
	 * Defaults to true and is passed with lstFilter to the filter's isValid for every entry.
	 */
	private boolean filterFlag = true;

	/**
	 * Defaults to false, so entries whose getValid is false are hidden.
	 */
	private boolean showInvalid = false;

	private boolean isStatic;

	/**
	 * Emitted verbatim as a JavaScript variable and function-name prefix in tree mode, so it has
	 * to be a valid identifier that is unique on the page.
	 */
	private String transName;

	/**
	 * Width and height are inserted unquoted into the DropTree constructor call, so they must be
	 * JavaScript expressions such as plain numbers.
	 */
	private String width;

	private String height;

	/**
	 * The list every rendering mode checks membership against; null means nothing is selected, and
	 * in static mode nothing is written.
	 */
	private List lstSelected;

	private List lstFilter;

	private boolean isBitCode;

	/**
	 * When set, tree entries that have children are rendered as not selectable and are never
	 * pre-checked.
	 */
	protected boolean onlySelLeaf;

	/**
	 * 构造函数.
	 */
	public NormalCodeTagParam() {
		super();
	}

	/**
	 * 返回代码表类型.
	 * 
	 * @return
	 */
	public String getCodeType() {
		return codeType;
	}

	/**
	 * 代码表类型.
	 * 
	 * @param codeType
	 */
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}

	/**
	 * 返回过滤方式.
	 * 
	 * @return
	 */
	public String getFilter() {
		return filter;
	}

	/**
	 * 设置过滤方式.
	 * 
	 * @param filter
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFilterClass() {
		return filterClass;
	}

	public void setFilterClass(String filterClass) {
		this.filterClass = filterClass;
	}

	/**
	 * 是否显示代码类.
	 * 
	 * @return
	 */
	public boolean isClass() {
		return isClass;
	}

	/**
	 * 设置代码类标识(true:显示, false:不显示)
	 * 
	 * @param isClass
	 */
	public void setClass(boolean isClass) {
		this.isClass = isClass;
	}

	/**
	 * 是否可以多选.
	 * 
	 * @return
	 */
	public boolean isMulti() {
		return isMulti;
	}

	/**
	 * 设置多选标识(true:可以多选, false:不可以多选)
	 * 
	 * @param isMulti
	 */
	public void setMulti(boolean isMulti) {
		this.isMulti = isMulti;
	}

	/**
	 * 是否显示静态值.
	 * 
	 * @return
	 */
	public boolean isStatic() {
		return isStatic;
	}

	/**
	 * 设置静态值标识(true:显示静态值, false:显示树或者选择框)
	 * 
	 * @param isStatic
	 */
	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	/**
	 * 
	 * 返回过滤列表.
	 * 
	 * @return
	 */
	public List getLstFilter() {
		return lstFilter;
	}

	/**
	 * 设置过滤列表.
	 * 
	 * @param lstFilter
	 */
	public void setLstFilter(List lstFilter) {
		this.lstFilter = lstFilter;
	}

	/**
	 * 返回已选中列表.
	 * 
	 * @return
	 */
	public List getLstSelected() {
		return lstSelected;
	}

	/**
	 * 设置已选中列表.
	 * 
	 * @param lstSelected
	 */
	public void setLstSelected(List lstSelected) {
		this.lstSelected = lstSelected;
	}

	/**
	 * 返回已选中串.
	 * 
	 * @return
	 */
	public String getSelected() {
		return selected;
	}

	/**
	 * 设置已选中串.
	 * 
	 * @param selected
	 */
	public void setSelected(String selected) {
		this.selected = selected;
	}

	/**
	 * 返回显示风格.
	 * 
	 * @return
	 */
	public String getShowType() {
		return showType;
	}

	/**
	 * 显示风格("box":以多选框的形式展现出来，默认为"select"下拉框的形式显示)
	 * 
	 * @param showType
	 */
	public void setShowType(String showType) {
		this.showType = showType;
	}

	/**
	 * 转换名称.
	 * 
	 * @return
	 */
	public String getTransName() {
		return transName;
	}

	/**
	 * 设置转换名称.
	 * 
	 * @param transName
	 */
	public void setTransName(String transName) {
		this.transName = transName;
	}

	public boolean isValid() {
		return valid;
	}

	public void setValid(boolean valid) {
		this.valid = valid;
	}

	/**
	 * Height.
	 * 
	 * @return
	 */
	public String getHeight() {
		return height;
	}

	/**
	 * @param height
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	/**
	 * Getter.
	 * 
	 * @return
	 */
	public String getWidth() {
		return width;
	}

	/**
	 * Setter.
	 * 
	 * @param width
	 */
	public void setWidth(String width) {
		this.width = width;
	}

	/**
	 * Ties this tag to its renderer: each call yields a fresh printer, whose tagParam field then
	 * holds only this parameter object.
	 */
	protected TagRender defaultRender() {
		return new NormalCodePrinter();
	}

	public boolean getFilterFlag() {
		return filterFlag;
	}

	public void setFilterFlag(boolean filterFlag) {
		this.filterFlag = filterFlag;
	}

	/**
	 * 获得下拉框option的首行显示标题.
	 * 
	 * @return
	 */
	public String getHeaderLabel() {
		return headerLabel;
	}

	/**
	 * 设置下拉框option的首行显示标题.
	 * 
	 * @param headerLabel
	 */
	public void setHeaderLabel(String headerLabel) {
		this.headerLabel = headerLabel;
	}

	/**
	 * 获得下拉框option的首行显示值.
	 * 
	 * @return
	 */
	public String getHeaderValue() {
		return headerValue;
	}

	/**
	 * 设置下拉框option的首行显示值.
	 * 
	 * @param headerValue
	 */
	public void setHeaderValue(String headerValue) {
		this.headerValue = headerValue;
	}

	public void setIsBitCode(boolean isBitCode) {
		this.isBitCode = isBitCode;
	}

	public boolean isBitCode() {
		return isBitCode;
	}

	public boolean isShowInvalid() {
		return showInvalid;
	}

	public void setShowInvalid(boolean showInvalid) {
		this.showInvalid = showInvalid;
	}

	public boolean isOnlySelLeaf() {
		return onlySelLeaf;
	}

	public void setOnlySelLeaf(boolean onlySelLeaf) {
		this.onlySelLeaf = onlySelLeaf;
	}

}

package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.web.taglib.component.ui.form.Field;
import com.zennotec.summer.web.taglib.render.TagRender;

import java.util.List;

/**
 * Tag attributes for the class-code control. defaultRender ties the tag to ClassCodePrinter.
 */
public class ClassCodeTagParam extends Field {
	
	private String codeType;       // 类型码 
	private boolean isMulti;        // 是否多次选择
	private boolean valid;          // 是否作废
	private String selected;       // 设置选中值
	private String rootCode;       // 设置树型显示根结点，默认根
	/**
	 * ClassCodePrinter parses this with Integer.parseInt. Null or empty means no limit, 0 renders
	 * nothing, and non-numeric text throws NumberFormatException.
	 */
	private String showLevel;      // 树型结构显示层数(<0表示全部) 
	/**
	 * When parsed, null or empty defaults to 2. Only nodes whose remaining open level is above 0
	 * are written, so 0 or less writes no nodes.
	 */
	private String openLevel;      // 树型结构打开层数(<0表示全部) 
	/**
	 * Only whether this is set matters: it decides whether lstFilter is applied.
	 */
	private String filter;         // 过滤条件
	private String filterClass;    // 过滤器类
	private boolean isDynamic;    // 树型结构是否动态加载
	private boolean isStatic;     // 是否用静态文本输出 
	/**
	 * Width and height are inserted unquoted into the DropTree constructor call, so they must be
	 * valid JavaScript expressions such as numbers.
	 */
	private String width;          // 树型结构弹出时宽度
	private String height;         // 树型结构弹出时高度
	/**
	 * Used as a global JavaScript variable, as a function-name prefix and in an element id, so it
	 * must be a valid identifier that no other control on the page uses.
	 */
	private String transName;      // 动态树型结构转换JS变量名
	private boolean needWholename = false;  //是否需要加上上下级关系的全称。
	/**
	 * When false, invalid nodes are skipped together with their subtrees.
	 */
	private boolean showInvalid = false; //是否显示已经作废的节点
	/**
	 * When true, unselected branch nodes are marked MODE_REVERSE.
	 */
	private boolean onlySelLeaf = false;
	/**
	 * Must be non-null before print; it drives the static text and the checked state of tree
	 * nodes.
	 */
	private List lstSelected = null;  // 选择值的合集
	/**
	 * Read even when the filter is unset, so it must be non-null; its entries are matched against
	 * node codes.
	 */
	private List lstFilter = null;    // 过滤值的合集
	
	public ClassCodeTagParam() {
		super();
	}
	/**
	 * @return Returns the codeType.
	 */
	public String getCodeType() {
		return codeType;
	}
	/**
	 * @param codeType The codeType to set.
	 */
	public void setCodeType(String codeType) {
		this.codeType = codeType;
	}
	/**
	 * @return Returns the filter.
	 */
	public String getFilter() {
		return filter;
	}
	/**
	 * @param filter The filter to set.
	 */
	public void setFilter(String filter) {
		this.filter = filter;
	}
	/**
	 * @return Returns the filterClass.
	 */
	public String getFilterClass() {
		return filterClass;
	}
	/**
	 * @param filterClass The filterClass to set.
	 */
	public void setFilterClass(String filterClass) {
		this.filterClass = filterClass;
	}
	/**
	 * @return Returns the height.
	 */
	public String getHeight() {
		return height;
	}
	/**
	 * @param height The height to set.
	 */
	public void setHeight(String height) {
		this.height = height;
	}
	/**
	 * @return Returns the isDynamic.
	 */
	public boolean isDynamic() {
		return isDynamic;
	}
	/**
	 * @param isDynamic The isDynamic to set.
	 */
	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}
	/**
	 * @return Returns the isMulti.
	 */
	public boolean isMulti() {
		return isMulti;
	}
	/**
	 * @param isMulti The isMulti to set.
	 */
	public void setMulti(boolean isMulti) {
		this.isMulti = isMulti;
	}
	/**
	 * @return Returns the isStatic.
	 */
	public boolean isStatic() {
		return isStatic;
	}
	/**
	 * @param isStatic The isStatic to set.
	 */
	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}
	/**
	 * @return Returns the lstFilter.
	 */
	public List getLstFilter() {
		return lstFilter;
	}
	/**
	 * @param lstFilter The lstFilter to set.
	 */
	public void setLstFilter(List lstFilter) {
		this.lstFilter = lstFilter;
	}
	/**
	 * @return Returns the lstSelected.
	 */
	public List getLstSelected() {
		return lstSelected;
	}
	/**
	 * @param lstSelected The lstSelected to set.
	 */
	public void setLstSelected(List lstSelected) {
		this.lstSelected = lstSelected;
	}
	/**
	 * @return Returns the needWholename.
	 */
	public boolean isNeedWholename() {
		return needWholename;
	}
	/**
	 * @param needWholename The needWholename to set.
	 */
	public void setNeedWholename(boolean needWholename) {
		this.needWholename = needWholename;
	}
	/**
	 * @return Returns the onlySelLeaf.
	 */
	public boolean isOnlySelLeaf() {
		return onlySelLeaf;
	}
	/**
	 * @param onlySelLeaf The onlySelLeaf to set.
	 */
	public void setOnlySelLeaf(boolean onlySelLeaf) {
		this.onlySelLeaf = onlySelLeaf;
	}
	/**
	 * @return Returns the openLevel.
	 */
	public String getOpenLevel() {
		return openLevel;
	}
	/**
	 * @param openLevel The openLevel to set.
	 */
	public void setOpenLevel(String openLevel) {
		this.openLevel = openLevel;
	}
	/**
	 * @return Returns the rootCode.
	 */
	public String getRootCode() {
		return rootCode;
	}
	/**
	 * @param rootCode The rootCode to set.
	 */
	public void setRootCode(String rootCode) {
		this.rootCode = rootCode;
	}
	/**
	 * @return Returns the selected.
	 */
	public String getSelected() {
		return selected;
	}
	/**
	 * @param selected The selected to set.
	 */
	public void setSelected(String selected) {
		this.selected = selected;
	}
	/**
	 * @return Returns the showLevel.
	 */
	public String getShowLevel() {
		return showLevel;
	}
	/**
	 * @param showLevel The showLevel to set.
	 */
	public void setShowLevel(String showLevel) {
		this.showLevel = showLevel;
	}
	/**
	 * @return Returns the transName.
	 */
	public String getTransName() {
		return transName;
	}
	/**
	 * @param transName The transName to set.
	 */
	public void setTransName(String transName) {
		this.transName = transName;
	}
	/**
	 * @return Returns the valid.
	 */
	public boolean isValid() {
		return valid;
	}
	/**
	 * @param valid The valid to set.
	 */
	public void setValid(boolean valid) {
		this.valid = valid;
	}
	/**
	 * @return Returns the width.
	 */
	public String getWidth() {
		return width;
	}
	/**
	 * @param width The width to set.
	 */
	public void setWidth(String width) {
		this.width = width;
	}
	
	

	/**
	 * 返回默认的标签对象渲染器.
	 * 
	 * @return 标签对象渲染器
	 */
	protected TagRender defaultRender() {
		return new ClassCodePrinter();
	}

  /**
   * @return 返回 showInvalid。
   */
  public boolean isShowInvalid() {
    return showInvalid;
  }
  /**
   * @param showInvalid 要设置的 showInvalid。
   */
  public void setShowInvalid(boolean showInvalid) {
    this.showInvalid = showInvalid;
  }
}

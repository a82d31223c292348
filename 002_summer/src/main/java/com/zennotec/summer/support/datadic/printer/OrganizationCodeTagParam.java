/*
 * Holds the attributes and resolved data for one organization-code field, and names
 * OrganizationCodePrinter as its default renderer. The printer reads every setting from here: the
 * tree to draw, the selected ids, the mode flags and the drop-down size. So showTree and
 * lstSelected must be filled before rendering.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.web.taglib.component.ui.form.Field;
import com.zennotec.summer.web.taglib.render.TagRender;

import java.util.List;

/**
 * 处理组织机构标签的参数的设置
 */
public class OrganizationCodeTagParam extends Field {
	/**
	 * The printer compares this against "CorpNo", "DeptCode" and "EmpNo" to choose the node lookup
	 * and, in strict mode, which nodes can be picked.
	 */
	private String organType;					//组织机构类型
	private String organScope;					//上级组织机构
	/**
	 * "readonly" is matched exactly, while "checkbox" and "radio" are matched ignoring case.
	 */
	private String showType;					//组织机构展现形式
	/**
	 * The shown printer code never reads this field; the selection it uses comes from lstSelected.
	 */
	private String selected;					//默认选中组织机构
	/**
	 * Parsed with Integer.parseInt, so the value must be empty, null or an integer. Negative
	 * values are treated as 0.
	 */
	private String openLevel;					//默认打开树层级
	private String filter;						//过滤字符串
	private String filterClass;
	private boolean isDynamic;					//是否为动态树
	/**
	 * Width and height are inserted verbatim as the DropTree constructor arguments.
	 */
	private String width;						//下拉树框宽度
	private String height;						//下拉树框高度
	private boolean isStrict;					//处于严格模式下
	private boolean wholename;					//是否显示组织机构全名称
	/**
	 * Also shifts the open level: a hidden root adds one to it.
	 */
	private boolean showRoot;					//是否显示根级组织机构
	private boolean isStatic;					//是否静态显示
	private boolean showInvalid;				//判断是否显示无效的组织机构
	private IUserInfo loginUserInfo;			//当前登录用户
	private ITree showTree;						//组织机构树模型
	/**
	 * Holds ids as strings, matched against String.valueOf(entity.getId()).
	 */
	private List lstSelected;					//默认选中的数据列表
	/**
	 * Converted with CodeHelper.convertObj2Str and sent as u_filter on dynamic trees.
	 */
	private Object filterObj;					//过滤对象，作为参数进行传递

	public String getFilter() {
		return filter;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	public String getFilterClass() {
		return filterClass;
	}

	public void setFilterClass(String filterClass) {
		this.filterClass = filterClass;
	}

	public Object getFilterObj() {
		return filterObj;
	}

	public void setFilterObj(Object filterObj) {
		this.filterObj = filterObj;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height;
	}

	public boolean isDynamic() {
		return isDynamic;
	}

	public void setDynamic(boolean isDynamic) {
		this.isDynamic = isDynamic;
	}

	public boolean isStatic() {
		return isStatic;
	}

	public void setStatic(boolean isStatic) {
		this.isStatic = isStatic;
	}

	public boolean isStrict() {
		return isStrict;
	}

	public void setStrict(boolean isStrict) {
		this.isStrict = isStrict;
	}

	public List getLstSelected() {
		return lstSelected;
	}

	public void setLstSelected(List lstSelected) {
		this.lstSelected = lstSelected;
	}

	public String getOpenLevel() {
		return openLevel;
	}

	public void setOpenLevel(String openLevel) {
		this.openLevel = openLevel;
	}

	public String getOrganScope() {
		return organScope;
	}

	public void setOrganScope(String organScope) {
		this.organScope = organScope;
	}

	public String getOrganType() {
		return organType;
	}

	public void setOrganType(String organType) {
		this.organType = organType;
	}

	public String getSelected() {
		return selected;
	}

	public void setSelected(String selected) {
		this.selected = selected;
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

	public boolean isWholename() {
		return wholename;
	}

	public void setWholename(boolean wholename) {
		this.wholename = wholename;
	}

	public String getWidth() {
		return width;
	}

	public void setWidth(String width) {
		this.width = width;
	}

	public IUserInfo getLoginUserInfo() {
		return loginUserInfo;
	}

	public void setLoginUserInfo(IUserInfo loginUserInfo) {
		this.loginUserInfo = loginUserInfo;
	}

	public ITree getShowTree() {
		return showTree;
	}

	public void setShowTree(ITree showTree) {
		this.showTree = showTree;
	}

	@Override
	protected TagRender defaultRender() {
		return new OrganizationCodePrinter();
	}

	public boolean isShowInvalid() {
		return showInvalid;
	}

	public void setShowInvalid(boolean showInvalid) {
		this.showInvalid = showInvalid;
	}
	
}

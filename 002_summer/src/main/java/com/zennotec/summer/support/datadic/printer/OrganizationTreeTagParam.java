/*
 * Carries the attributes of the organization tree tag for OrganizationTreePrinter to read: the
 * prebuilt tree to show, the open level, the link URL, target and per-type link expressions, and
 * the settings passed to the client in dynamic mode. defaultRender binds the tag to that printer.
 */
package com.zennotec.summer.support.datadic.printer;

import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.util.tree.ITree;
import com.zennotec.summer.web.taglib.component.ui.form.Field;
import com.zennotec.summer.web.taglib.render.TagRender;

public class OrganizationTreeTagParam extends Field {
    private String organType;

    private String organScope;

    /**
     * Kept as text; the printer parses it, treating null or empty as 0 and clamping negative
     * values to 0.
     */
    private String openLevel;

    private String mainUrl;

    private String target;

    private String corpExpression;

    private String deptExpression;

    private String empExpression;

    /**
     * The printer reads only filterObj, never this string.
     */
    private String filter;

    private String filterClass;

    /**
     * When true, the printer emits entries only down to openLevel and leaves the rest for the
     * client widget to load.
     */
    private boolean isDynamic;

    private IUserInfo loginUserInfo;

    /**
     * Must be set before rendering; the printer walks it from its root, and a null value only
     * produces a logged error and an incomplete tree.
     */
    private ITree showTree;

	/**
	 * In dynamic mode the printer casts this to List, so it must be a List or null.
	 */
	private Object filterObj;

    public String getCorpExpression() {
        return corpExpression;
    }

    public void setCorpExpression(String corpExpression) {
        this.corpExpression = corpExpression;
    }

    public String getDeptExpression() {
        return deptExpression;
    }

    public void setDeptExpression(String deptExpression) {
        this.deptExpression = deptExpression;
    }

    public String getEmpExpression() {
        return empExpression;
    }

    public void setEmpExpression(String empExpression) {
        this.empExpression = empExpression;
    }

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

	public boolean isDynamic() {
        return isDynamic;
    }

    public void setDynamic(boolean isDynamic) {
        this.isDynamic = isDynamic;
    }

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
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

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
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

    /**
     * Uses the no-argument constructor, so prepare is not run for this renderer.
     */
    protected TagRender defaultRender() {
        return new OrganizationTreePrinter();
    }
}

/*
 * Renders an organisation picker field whose HTML is produced by a printer object. doEndTag
 * resolves the name into the id and parses validation. prepare then copies the string attributes
 * into an OrganizationCodeTagParam: it turns flag strings into booleans, splits selected into a
 * list, evaluates an EL filter and attaches the logged-in user's info from the current request. A
 * printer named by printerClass, or the default OrganizationCodePrinter, writes the HTML to the
 * page writer. release then restores every attribute default.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.security.login.UserAuthentication;
import com.zennotec.summer.support.datadic.printer.IOrganizationCodePrinter;
import com.zennotec.summer.support.datadic.printer.OrganizationCodePrinter;
import com.zennotec.summer.support.datadic.printer.OrganizationCodeTagParam;
import com.zennotec.summer.taglib.ui.ExpressionUtils;
import com.zennotec.summer.util.ReflectUtils;

import java.io.IOException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;
import javax.servlet.jsp.PageContext;

/**
 * 选择组织机构的主要标签，输出组织机构代码项的HTML代码
 */
public class OrganizationCodeTag extends AbstractField {

    private static final long serialVersionUID = -4583656101198192185L;

    /**
     * Public show type names; prepare passes showType on as given without checking it against
     * these.
     */
    public static final String SHOW_TYPE_READONLY = "readonly";

    public static final String SHOW_TYPE_RADIO = "radio";

    public static final String SHOW_TYPE_CHECKBOX = "checkbox";

    /** 机构代码类型，可以为EmpNo,OrgNo以及ALL */
    private String organType = "EmpNo";

    /** 机构数据范围，0表示单位，1表示全院 */
    private String organScope = "0";

    /** 显示类型 */
    private String showType = "";

    /** 已选择的机构 */
    private String selected;

    /** 下拉列表时，每加载多少层 */
    private String openLevel = "2";

    /** 过滤 */
    private String filter;

    /** 打印类 */
    private String printerClass;

    /** 过滤类 */
    private String filterClass;

    /** 是否开启动态加载机制 */
    private String isDynamic = "false";

    /** 动态加载参数：宽度 */
    private String width = "300";

    /** 高度 */
    private String height = "250";

    /** 进行动态面板时是否严格按照宽度显示 */
    private String isStrict = "true";

    /** 是否显示组织的全称 */
    private String wholename = "false";

    /** 是否显示根节点 */
    private String showRoot = "true";

    /**
     * prepare turns flag strings such as this one into booleans through a case-insensitive match
     * with "true"; anything else, including null, gives false.
     */
    private String isStatic = "false";

    /** 是否显示待注销的组织机构. */
    private String showInvalid = "false";

    private List lstSelected = null;

    private Object filterObj = null;

    /**
     * @return the filter
     */
    public String getFilter() {
        return filter;
    }

    /**
     * @param filter the filter to set
     */
    public void setFilter(String filter) {
        this.filter = filter;
    }

    /**
     * @return the filterClass
     */
    public String getFilterClass() {
        return filterClass;
    }

    /**
     * @param filterClass the filterClass to set
     */
    public void setFilterClass(String filterClass) {
        this.filterClass = filterClass;
    }

    /**
     * @return the printerClass
     */
    public String getPrinterClass() {
        return printerClass;
    }

    /**
     * @param printerClass the printerClass to set
     */
    public void setPrinterClass(String printerClass) {
        this.printerClass = printerClass;
    }

    /**
     * @return the selected
     */
    public String getSelected() {
        return selected;
    }

    /**
     * @param selected the selected to set
     */
    public void setSelected(String selected) {
        this.selected = selected;
    }

    /**
     * @return the showType
     */
    public String getShowType() {
        return showType;
    }

    /**
     * @param showType the showType to set
     */
    public void setShowType(String showType) {
        this.showType = showType;
    }

    /**
     * @return the width
     */
    public String getWidth() {
        return width;
    }

    /**
     * @param width the width to set
     */
    public void setWidth(String width) {
        this.width = width;
    }

    /**
     * @return the isStrict
     */
    public String getIsStrict() {
        return isStrict;
    }

    /**
     * @param isStrict the isStrict to set
     */
    public void setIsStrict(String isStrict) {
        this.isStrict = isStrict;
    }

    /**
     * @return the organScope
     */
    public String getOrganScope() {
        return organScope;
    }

    /**
     * @param organScope the organScope to set
     */
    public void setOrganScope(String organScope) {
        this.organScope = organScope;
    }

    /**
     * @return the organType
     */
    public String getOrganType() {
        return organType;
    }

    /**
     * @param organType the organType to set
     */
    public void setOrganType(String organType) {
        this.organType = organType;
    }

    /**
     * Lets prepare reach the servlet request in order to find the login user.
     */
    public PageContext getPageContext() {
        return this.pageContext;
    }

    /**
     * @return the isDynamic
     */
    public boolean isDynamic() {
        // Only the exact "true" counts here, while prepare accepts any letter case. So "True" is
        // false here yet still enables dynamic loading in the parameter object.
        return "true".equals(this.isDynamic);
    }

    public String getIsDynamic() {
        return this.isDynamic;
    }

    /**
     * @param isDynamic the isDynamic to set
     */
    public void setIsDynamic(String isDynamic) {
        this.isDynamic = isDynamic;
    }

    /**
     * @return the openLevel
     */
    public String getOpenLevel() {
        return openLevel;
    }

    /**
     * @param openLevel the openLevel to set
     */
    public void setOpenLevel(String openLevel) {
        this.openLevel = openLevel;
    }

    /**
     * @return the wholename
     */
    public String getWholename() {
        return wholename;
    }

    /**
     * @param wholename the wholename to set
     */
    public void setWholename(String wholename) {
        this.wholename = wholename;
    }

    /**
     * @return the lstSelected
     */
    public List getLstSelected() {
        return lstSelected;
    }

    /**
     * @param lstSelected the lstSelected to set
     */
    public void setLstSelected(List lstSelected) {
        this.lstSelected = lstSelected;
    }

    /**
     * @return the showRoot
     */
    public String getShowRoot() {
        return showRoot;
    }

    /**
     * @param showRoot the showRoot to set
     */
    public void setShowRoot(String showRoot) {
        this.showRoot = showRoot;
    }

    /**
     * @return the isStatic
     */
    public boolean isStatic() {
        return "true".equals(this.isStatic);
    }

    public String getIsStatic() {
        return this.isStatic;
    }

    /**
     * @param isStatic the isStatic to set
     */
    public void setIsStatic(String isStatic) {
        this.isStatic = isStatic;
    }

    /**
     * @return the filterObj
     */
    public Object getFilterObj() {
        return filterObj;
    }

    /**
     * @param filterObj the filterObj to set
     */
    public void setFilterObj(Object filterObj) {
        this.filterObj = filterObj;
    }

    /**
     * @return the height
     */
    public String getHeight() {
        return height;
    }

    /**
     * @param height
     *            the height to set
     */
    public void setHeight(String height) {
        this.height = height;
    }

    /**
     * Delegates to ExpressionUtils.isElExpression, unlike the code-list tag, which parses the
     * string and checks the type of the result.
     */
    public boolean isExpression(String pExp) {
        return ExpressionUtils.isElExpression(pExp);
    }

    /**
     * The name is resolved first, so _id and the parameter's name carry the evaluated value;
     * parseValidation follows.
     */
    protected void beforeRender() throws JspException {
        if (isExpression(this.name)) {
            this.name = parseExpress2String("name", name);
        }
        _id = this.name;
        parseValidation();
    }

    /**
     * 准备标签输出所需的参数，将信息封装到OrganizationCodeTagParam对象中
     * @throws JspException
     */
    public OrganizationCodeTagParam prepare() throws JspException {
        // Width and height pass through as strings that default to "300" and "250". The HTML
        // attributes come from the parent's helper as one ready-made string.
        OrganizationCodeTagParam tagParam = new OrganizationCodeTagParam();
        tagParam.setOpenLevel(openLevel);
        tagParam.setOrganType(organType);
        tagParam.setShowType(showType);
        tagParam.setOrganScope(organScope);
        tagParam.setName(name);
        tagParam.setWholename("true".equalsIgnoreCase(wholename));
        tagParam.setDynamic("true".equalsIgnoreCase(this.isDynamic));
        tagParam.setStatic("true".equalsIgnoreCase(isStatic));
        tagParam.setStrict("true".equalsIgnoreCase(isStrict));
        tagParam.setShowRoot("true".equalsIgnoreCase(showRoot));
        tagParam.setShowInvalid("true".equalsIgnoreCase(showInvalid));
        tagParam.setWidth(width);
        tagParam.setHeight(height);
        tagParam.setHtmlAttr(getHtmlAttrHelper().toHtmlString());
        // With no selected attribute, the parameter's list is not set at all; unlike the code-list
        // tag, there is no fallback lookup by name.
        if (null != selected) {
            tagParam.setLstSelected(parseAttr2List(selected));
        }
        if (null != filter) {
            // An EL filter is evaluated to whatever object it yields, while a literal filter is
            // passed as its string. filterClass is passed only when some filter is given.
            if (ExpressionUtils.isElExpression(filter)) {
                tagParam.setFilterObj(parseExpress("filter", this.filter));

            } else {
                tagParam.setFilterObj(filter);
            }
            tagParam.setFilterClass(filterClass);
        }
        // The request is cast to HttpServletRequest, so the tag must run in an HTTP page. The user
        // info found for it travels to the printer with the other parameters.
        IUserInfo loginUserInfo = UserAuthentication.getLoginUserInfo((HttpServletRequest) this.getPageContext()
                .getRequest());
        tagParam.setLoginUserInfo(loginUserInfo);
        return tagParam;
    }

    /**
     * 开始标签对象
     */
    public int doStartTag() throws JspException {
        // The body is skipped; output is produced only in doEndTag.
        return SKIP_BODY;
    }

    /**
     * 调用打印器，输出组织机构代码项的HTML文本
     */
    public int doEndTag() throws JspException {
        beforeRender();
        try {
            OrganizationCodeTagParam tagParam = this.prepare();

            // 打印器对象
            IOrganizationCodePrinter printer = null;
            // Any non-null printerClass, even an empty string, is instantiated by reflection and
            // must implement IOrganizationCodePrinter. Only null selects OrganizationCodePrinter.
            if (this.printerClass != null) {
                printer = (IOrganizationCodePrinter) ReflectUtils.newInstance(this.printerClass);
            } else {
                printer = new OrganizationCodePrinter();
            }
            StringBuffer sbOutHtml = new StringBuffer();
            printer.print(sbOutHtml, tagParam);
            JspWriter writer = this.pageContext.getOut();
            writer.print(sbOutHtml.toString());
        } catch (IOException e) {
            logger.error(e);
            throw new JspException(e);
        } finally {
            release();
        }

        return EVAL_PAGE;
    }

    /**
     * Resets each attribute to the value in its declaration, for example organType to "EmpNo" and
     * organScope to "0", then lets the parent clear its own state.
     */
    public void release() {
        this.filter = null;
        this.filterClass = null;
        this.isDynamic = "false";
        this.organScope = "0";
        this.organType = "EmpNo";
        this.filter = null;
        this.filterClass = null;
        this.printerClass = null;
        this.selected = null;
        this.openLevel = "2";
        this.isStrict = "true";
        this.showType = "";
        this.lstSelected = null;
        this.wholename = "false";
        this.showInvalid = "false";
        this.showRoot = "true";
        this.isStatic = "false";
        this.filterObj = null;
        this.width = "300";
        this.height = "250";
        super.release();
    }

    public String getShowInvalid() {
        return showInvalid;
    }

    public void setShowInvalid(String showInvalid) {
        this.showInvalid = showInvalid;
    }

}

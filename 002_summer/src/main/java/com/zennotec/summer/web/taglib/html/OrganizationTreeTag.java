/*
 * Renders an organization tree. prepare copies the tag's attributes and the current login user
 * into an OrganizationTreeTagParam. doEndTag passes that param to a printer, which appends HTML to
 * a buffer, and the buffer is written to the page's JspWriter. When printerClass is non-blank, the
 * printer is created by reflection from that class name; otherwise an OrganizationTreePrinter is
 * built from the param. mainUrl is evaluated with parseExpress2String, and filter is evaluated
 * only when it is an EL expression. release runs in finally after each end tag and restores the
 * defaults.
 */
package com.zennotec.summer.web.taglib.html;

import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.security.login.UserAuthentication;
import com.zennotec.summer.support.datadic.printer.IOrganizationTreePrinter;
import com.zennotec.summer.support.datadic.printer.OrganizationTreePrinter;
import com.zennotec.summer.support.datadic.printer.OrganizationTreeTagParam;
import com.zennotec.summer.taglib.ui.ExpressionUtils;
import com.zennotec.summer.util.ReflectUtils;
import com.zennotec.summer.web.taglib.ui.form.AbstractField;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 组织结构树标签
 * 
 */
public class OrganizationTreeTag extends AbstractField {

    private static final long serialVersionUID = 1599734264033990914L;
    private static final Log logger = LogFactory.getLog(OrganizationTreeTag.class);
    /**
     * 树节点编号种类，默认为人力资源系统编号
     */
    private String            organType = "EmpNo";

    /**
     * 树范围，默认为全部
     */
    private String organScope = "0";
  
    /**
     * Passed to the param as the raw string, with no parsing here.
     */
    private String openLevel;
    
    private String mainUrl;
    
    /**
     * Default window target, restored to the same value by release.
     */
    private String target = "_blank";
    
    /**
     * The three expressions are copied into the param unevaluated.
     */
    private String corpExpression;
    private String deptExpression;
    private String empExpression;

    /**
     * The raw text always goes to setFilter. setFilterObj gets either the evaluated EL value or
     * the same text.
     */
    private String filter;
    
    private String filterClass;
    
    /**
     * Only a case-insensitive "true" turns dynamic loading on. null or any other text means false.
     */
    private String isDynamic;

    public int doStartTag() throws JspException {
        return EVAL_BODY_INCLUDE;
    }
    
    /**
     * 准备参数
     * @return 组织结构树标签参数
     * @throws JspException
     */
    public OrganizationTreeTagParam prepare() throws JspException{
        OrganizationTreeTagParam param = new OrganizationTreeTagParam();
        // _id and name are inherited from AbstractField.
        param.setId(this._id);
        param.setName(this.name);
        param.setOpenLevel(this.openLevel);
        param.setOrganType(this.organType);
        param.setOrganScope(this.organScope);
        // Examples: "TRUE" gives true, while "yes" and null give false.
        param.setDynamic("true".equalsIgnoreCase(this.isDynamic)?true:false);
        param.setCorpExpression(this.corpExpression);
        param.setDeptExpression(this.deptExpression);
        param.setEmpExpression(this.empExpression);
        param.setTarget(target);
        param.setFilter(this.filter);
        if(null != this.mainUrl ){
            // Of the attributes, only mainUrl is evaluated here, and it is reported under the
            // attribute name "mainUrl".
            param.setMainUrl( parseExpress2String( "mainUrl", this.mainUrl) );
        }

        if( null != this.filter ){
            // An EL filter can produce an object of any type. Plain text is stored as the String
            // itself.
            if( ExpressionUtils.isElExpression(this.filter) ){
                Object obj = parseExpress("filter", this.filter);
                param.setFilterObj(obj);
            }
            else{
                param.setFilterObj( this.filter);
            }
        }
        
        HttpServletRequest request = (HttpServletRequest)getPageContext().getRequest();
        // The user is read from the current request on every render, not cached in the tag.
        IUserInfo userInfo = UserAuthentication.getLoginUserInfo(request);
        param.setLoginUserInfo(userInfo);
        return param;
    }

    public int doEndTag() throws JspException {
        StringBuffer sbOutHtml = null;

        try {
            // prepare runs first, so an expression error is raised before any printer is created
            // or any output is written.
            OrganizationTreeTagParam param = prepare();
            sbOutHtml = new StringBuffer();
            IOrganizationTreePrinter printer = null;
            // isBlank treats null, empty and whitespace-only names as absent, so the default
            // printer is used.
            if (!StringUtils.isBlank(printerClass)) {
                // A reflected printer receives the param only through print. The default printer
                // also gets it in its constructor.
                printer = (IOrganizationTreePrinter) ReflectUtils
                        .newInstance(printerClass);
            } else {
                printer = new OrganizationTreePrinter(param);
            }
            printer.print(sbOutHtml, param);
            
            JspWriter writer = pageContext.getOut();
            writer.print(sbOutHtml.toString());
            
        } catch (Exception e) {
            logger.error(e);
            // Only the message is kept; the cause goes only to the log.
            throw new JspException(e.getMessage());
        }
        finally{
            // Resets attributes even after a failure, because tag instances can be reused.
            this.release();
        }
        return EVAL_PAGE;
    }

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

    public String getMainUrl() {
        return mainUrl;
    }

    public void setMainUrl(String mainUrl) {
        this.mainUrl = mainUrl;
    }

    public String getPrinterClass() {
        return printerClass;
    }

    public void setPrinterClass(String printerClass) {
        this.printerClass = printerClass;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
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

    public HttpServletRequest getRequest(){
        return (HttpServletRequest)this.pageContext.getRequest();
    }

    /**
     * @return the isDynamic
     */
    public String getIsDynamic() {
        return isDynamic;
    }

    /**
     * @param isDynamic the isDynamic to set
     */
    public void setIsDynamic(String isDynamic) {
        this.isDynamic = isDynamic;
    }

    /**
     * Declared here among the accessors; cleared to null by release.
     */
    private String printerClass;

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

    @Override
    public void release(){
        this.deptExpression = null;
        this.corpExpression = null;
        this.empExpression = null;
        
        this.organScope = "0";
        this.organType = "EmpNo";
        this.openLevel = null;

        this.filter = null;
        this.filterClass = null;
        this.printerClass = null;
        
        // Set to "false" rather than null, which prepare treats the same way.
        this.isDynamic = "false";
        this.mainUrl = null;
        
        this.name = null;
        this.target = "_blank";
        
        // The superclass is reset last, after this tag's own fields.
        super.release();
    }
}

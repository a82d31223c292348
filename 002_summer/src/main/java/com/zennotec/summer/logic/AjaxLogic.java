/*
 * Adds a per-thread Ajax result type to the base request logic. The type is one of three string
 * constants; subclasses set it through the protected setters, and callers read it back with
 * getAjaxResultType.
 */
package com.zennotec.summer.logic;

/**
 * <p>Description: Ajax逻辑的基类</p>
 */
public class AjaxLogic extends BaseLogic {

    public final static String RESULT_TYPE_STR = "str";
    public final static String RESULT_TYPE_XML = "xml";
    public final static String RESULT_TYPE_XML_NODE = "xmlnode";
    
    /**
     * The value is held per thread, so a thread that has called neither a setter nor
     * initAjaxResultType reads null.
     */
    protected ThreadLocal m_sAjaxResultType = new ThreadLocal();
    
    protected void setAjaxResultTypeStr() {
        m_sAjaxResultType.set(RESULT_TYPE_STR);
    }
    
    protected void setAjaxResultTypeXML() {
        m_sAjaxResultType.set(RESULT_TYPE_XML);
    }

    protected void setAjaxResultTypeXMLNode() {
        m_sAjaxResultType.set(RESULT_TYPE_XML_NODE);
    }
    
    public void initAjaxResultType() {
        m_sAjaxResultType.set(RESULT_TYPE_STR);
    }
    
    public String getAjaxResultType() {
        return (String) m_sAjaxResultType.get();
    }
}

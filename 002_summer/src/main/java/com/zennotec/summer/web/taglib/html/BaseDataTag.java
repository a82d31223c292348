/*
 * Base for the data-dictionary HTML tags: it stores attribute names such as scope, table name and
 * the names of page attributes, and resolves them to objects on demand through lookup or the JSP
 * page context. It also supplies helpers that fetch table metadata from the data dictionary, the
 * HtmlGenerator bean from the Spring context, message texts and request parameters. release clears
 * every stored attribute so a reused tag starts empty.
 */
package com.zennotec.summer.web.taglib.html;

import com.zennotec.summer.support.datadic.DataDicUtil;
import com.zennotec.summer.support.datadic.memory.IExShownState;
import com.zennotec.summer.support.datadic.memory.ITableInfo;
import com.zennotec.summer.support.datadic.printer.HtmlGenerator;
import com.zennotec.summer.sys.AppContext;
import com.zennotec.summer.sys.PropertyResource;
import com.zennotec.summer.web.taglib.AbstractTag;

import java.util.Map;

/**
 * Summer数据字典自定义Html静态标签"基类"
 * 该类主要完成的工作
 * <ul>
 * <li>为取得Summer数据字典的TableInfo提供工具方法,如getTableInfo()</li>
 * <li>为取得HTML打印机提供工具方法 getHtmlGenerator()</li>
 * <li>标准标签相关属性的基类</li>
 * </ul>
 *
 */
public class BaseDataTag extends AbstractTag {

	private static final long serialVersionUID = -1941390278364385388L;
	/***********************
     * 标准属性区
     ***********************/

	// Bean的范围
	private String m_sScope = null;

	// 数据表名
	private String m_sTableName = null;

	// 特殊显示状态
	private String m_sPropExShownState = null;

	// 当参数出现在MVC中时的属性名
	private String m_sPropName = null;

	// 隐藏域Map的属性名
	private String m_sPropHiddenMap = null;

    // 取得当前主页面的URL
	private String m_sMainURL = null;

	public void setScope(String sScope) {
		m_sScope = sScope;
	}

	public String getScope() {
		return m_sScope;
	}

	@SuppressWarnings("unchecked")
	public Map getHiddenMap() {
		// Holds the name of an attribute, not the map itself; with no name set this returns null
		// without a lookup.
		if (null == m_sPropHiddenMap) {
			return null;
		} else {
			return (Map) lookup(m_sPropHiddenMap);
		}
	}

	public void setTbName(String sTableName) {
		m_sTableName = sTableName;
	}

	public String getTbName() {
		return m_sTableName;
	}

	public void setMainUrl(String sMainURL) {
		m_sMainURL = sMainURL;
	}

	public String getMainUrl() {
		return m_sMainURL;
	}
	public String getPropHiddenMap() {
		return m_sPropHiddenMap;
	}

	public void setPropHiddenMap(String sPropHiddenMap) {
		m_sPropHiddenMap = sPropHiddenMap;
	}


	public String getPropExShownState() {
		return m_sPropExShownState;
	}

	public void setPropExShownState(String sPropExShownstate) {
		m_sPropExShownState = sPropExShownstate;
	}

	public IExShownState getExShowState() {
		// Resolves the configured name to an IExShownState the same way; the cast fails if the
		// found object has another type.
		if (null == m_sPropExShownState) {
			return null;
		} else {
			return (IExShownState) lookup(m_sPropExShownState);
		}
	}
    /************************
     * 以下是工具函数
     ***********************/

	/**
	 * 根据数据表名取得其ITableInfo
	 *
	 * @param sTbName
	 * @return 数据表对象
	 */
	protected ITableInfo getTableInfo(String sTbName) {
		return DataDicUtil.getDataDic().getTable(sTbName);
	}


	/**
	 *获得htmlGenerator，以便打印HTML
	 *@return
	 */
	protected HtmlGenerator getHtmlGenerator() {
		// Fetches the Spring bean named htmlGenerator on each call rather than keeping it.
		return (HtmlGenerator) AppContext.getInstance().getSpringContext().
				getBean ("htmlGenerator");
	}


	/**
	 * 根据键名，获得对应的消息
	 *
	 * @param key
	 * @return 消息文本
	 */
	protected String getMessage(String key) {
		return PropertyResource.MESSAGE.getMessage(key);
	}



	/**
	 * 根据属性名，在所有范围内查找对象
	 *
	 * @param sName
	 *            属性名
	 * @return 找到的对象
	 */
	protected Object getBean(String sName) {
		// A null scope makes the lookup search every scope.
		return getBean(sName, null);
	}

	/**
	 * 根据属性名和范围得到对象,范围为null时在所有范围内查找
	 *
	 * @param sName
	 *            属性名
	 * @param sScope
	 *            范围
	 * @return 找到的对象
	 */
	protected Object getBean(String sName, String sScope) {

		if (sScope == null) {
			// findAttribute searches page, request, session and application scope in that order
			// and returns the first match or null.
			return pageContext.findAttribute(sName);
		} else	{
			// convertScope yields the int scope that getAttribute expects.
			return pageContext.getAttribute(sName, convertScope(sScope));
		}

	}
	/**
	 * 根据Bean的范围和PropName，得到具体对象
	 *
	 * @return 找到的对象
	 */
	public Object getBean() {
		// Uses the propName and scope attributes; propName must be set, since findAttribute and
		// getAttribute reject a null name.
		return getBean(m_sPropName,m_sScope);
	}


	/**
	 * 取得请求参数
	 *
	 * @param name
	 * @return
	 */
	public String getString(String name) {
		// Returns null when the request has no such parameter.
		return pageContext.getRequest().getParameter(name);
	}

	public void release() {
		// Fields are reset after the parent's release so this tag carries no attribute values into
		// its next use.
		super.release();
		m_sScope = null;
		m_sTableName = null;
		m_sMainURL = null;
		m_sPropHiddenMap = null;
		m_sPropExShownState = null;
		m_sPropName = null;

	}

	public String getPropName() {
		return m_sPropName;
	}

	public void setPropName(String propName) {
		this.m_sPropName = propName;
	}

    /**
	 * 只是为了屏蔽基类的属性用的
	 *
	 * @param name,该方法体什么也不做
	 */
	public void setName(String name) {		
	}

	public String getName() {
		// Always returns an empty string, matching the setter that ignores its argument.
		return "";
	}
}

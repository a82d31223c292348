package com.zennotec.summer.support.datadic.printer;

import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 
 * 连接接口的实现类.
 * <p/>
 */
public class Link implements ILink, Cloneable {

	/**
	 * Each instance gets its own logger field, and clones share it. It is used only when
	 * instance() fails.
	 */
	Log logger = LogFactory.getLog(Link.class);

	/**
	 * 以下成员对应于ILink接口.
	 */
	private String m_sKey = null;

	private String m_sMainURL = null;

	private String m_sShownName = null;

	private String m_sParURL = null;

	private String m_sOnClick = null;

	private boolean m_bBlank = false;

	private String m_sCss = null;

	private String m_sImgKey = null;

	private String m_sTarget = null;

	private boolean m_bCommon = false;

	/**
	 * The map is held by reference. setHiddenMap stores the caller's map as given, and
	 * getHiddenMap returns that same object, so changes made through either side are seen by
	 * clones too.
	 */
	private Map m_mapHidden = null;

	/**
	 * 构造函数.
	 */
	public Link() {
	}

	/**
	 * ILink接口的克隆.
	 * 
	 * @return
	 */
	public ILink instance() {
		// Object.clone makes a shallow copy, so the copy shares the same hidden-parameter map as
		// the original; the string fields are immutable and need no copy. If cloning throws, the
		// error is logged and null is returned, so callers must handle a null result.
		try {
			return (ILink) this.clone();
		} catch (Exception e) {
			logger.error("Fatal error occur while Link instance!", e);
			return null;
		}
	}

	/**
	 * 设置Key.
	 */
	public void setKey(String sKey) {
		m_sKey = sKey;
	}

	/**
	 * 返回Key.
	 */
	public String getKey() {
		return m_sKey;
	}

	/**
	 * 设置主URL.
	 * 
	 * @param sMainURL
	 */
	public void setMainURL(String sMainURL) {
		m_sMainURL = sMainURL;
	}

	/**
	 * 返回主URL
	 * 
	 * @return
	 */
	public String getMainURL() {
		return m_sMainURL;
	}

	/**
	 * 设置显示名称.
	 * 
	 * @param sShownName
	 */
	public void setShownName(String sShownName) {
		m_sShownName = sShownName;
	}

	/**
	 * 返回显示名称.
	 * 
	 * @return
	 */
	public String getShownName() {
		return m_sShownName;
	}

	/**
	 * 设置URL参数.
	 * 
	 * @param sParURL
	 */
	public void setParURL(String sParURL) {
		m_sParURL = sParURL;
	}

	/**
	 * 返回URL参数.
	 * 
	 * @return
	 */
	public String getParURL() {
		return m_sParURL;
	}

	/**
	 * 设置事件处理.
	 * 
	 * @param sOnClick
	 */
	public void setOnClick(String sOnClick) {
		m_sOnClick = sOnClick;
	}

	/**
	 * 返回事件处理.
	 * 
	 * @return
	 */
	public String getOnClick() {
		return m_sOnClick;
	}

	/**
	 * 设置链接行为 true:new window false:self window
	 * 
	 * @param bBlank
	 */
	public void setBlank(boolean bBlank) {
		m_bBlank = bBlank;
	}

	/**
	 * 返回链接行为, ture:new window false:self window.
	 * 
	 * @return
	 */
	public boolean isBlank() {
		return m_bBlank;
	}

	/**
	 * 返回该链接的样式.
	 * 
	 * @return
	 */
	public String getCss() {
		return m_sCss;
	}

	/**
	 * 设置该链接的样式.
	 * 
	 * @param sCss
	 */
	public void setCss(String sCss) {
		m_sCss = sCss;
	}

	/**
	 * 返回图像Key.
	 * 
	 * @return
	 */
	public String getImgKey() {
		return m_sImgKey;
	}

	/**
	 * 设置图像Key.
	 * 
	 * @param sImgKey
	 */
	public void setImgKey(String sImgKey) {
		m_sImgKey = sImgKey;
	}

	/**
	 * 设置Target属性.
	 * 
	 * @param sTarget
	 */
	public void setTarget(String sTarget) {
		m_sTarget = sTarget;
	}

	/**
	 * 获取Target属性.
	 * 
	 * @return
	 */
	public String getTarget() {
		return m_sTarget;
	}

	/**
	 * 设置要传递的参数.
	 * 
	 * @param mapHidden
	 */
	public void setHiddenMap(Map mapHidden) {
		m_mapHidden = mapHidden;
	}

	/**
	 * 返回要传递的参数.
	 * 
	 * @return
	 */
	public Map getHiddenMap() {
		return m_mapHidden;
	}

	/**
	 * 返回是否公共连接.
	 * 
	 * @return
	 */
	public boolean isCommon() {
		return m_bCommon;
	}

	/**
	 * 设置是否是公共连接.
	 * 
	 * @param bCommon
	 */
	public void setCommon(boolean bCommon) {
		m_bCommon = bCommon;
	}
}

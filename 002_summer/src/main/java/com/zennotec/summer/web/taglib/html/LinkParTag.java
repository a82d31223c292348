package com.zennotec.summer.web.taglib.html;

import com.zennotec.summer.support.datadic.printer.ILink;
import com.zennotec.summer.support.datadic.printer.Link;
import com.zennotec.summer.web.taglib.AbstractTag;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.Tag;

/**
 * 列表上的链接的参数配置 
 * 
 */
public class LinkParTag extends AbstractTag {

	/**
	 * The tag keeps its link settings in m_link and its own fields, and hands itself to the
	 * enclosing ILinkParent when it ends.
	 */
	private static final long serialVersionUID = -4814377126161618294L;

	/** 展示时链接文字 */
	private String m_sKeyShow;
	/** 设置链接对象name(id)*/
	private String m_sParamName = null;
	/** 设置链接对象property*/
	private String m_sParamProperty = null;
	/** 设置链接值*/
	private String m_sParamValue = null;
	/** 不需要在条件中出现的参数值映射map*/
	private String m_sPropHiddenMap = null;
	/** 自定义属性的名称*/
	private String m_sPropShowName;
	/** 链接对象*/
	private ILink m_link;
	
	/**
	 * m_link is created here so that the setters that delegate to it never meet a null link.
	 */
	public LinkParTag(){
		m_link = new Link();
	}
	
	/**
	 * 覆盖执行标签的方法
	 */
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}
	
	/**
	 * 覆盖执行标签结束方法，把本链接交给外层的链接父标签
	 */
	public int doEndTag() throws JspException {
		// With no enclosing ILinkParent, tagParent is null and the setLinkPar call fails; that
		// failure is rethrown as a JspException.
		Tag tagParent = findAncestorWithClass(this, ILinkParent.class);
		try {
			ILinkParent parentLink = (ILinkParent) tagParent;
			// The parent reads this tag's settings during this call, before the release in the
			// finally block clears them.
			parentLink.setLinkPar(this);
		} catch (Exception e) {
			logger.error(e);
			throw new JspException(e.getMessage());
		} finally {
			// Runs even when the handoff fails, so a reused tag instance starts clean.
			this.release();
		}
		return Tag.EVAL_PAGE;
	}
	
	/**
	 * 覆盖标签释放方法
	 */
	public void release() {
		super.release();
		
		this.m_sKeyShow = null;
		this.m_sPropShowName = null;
		this.m_sParamName = null;
		this.m_sParamProperty = null;
		this.m_sParamValue = null;
		this.m_sPropHiddenMap = null;
		// The link is replaced rather than cleared because the parent may still hold the previous
		// Link object after the handoff.
		this.m_link = new Link();
	}
	
	/** 获取图片类型连接图片标识
	 * @return 链接图片标识 */
	public String getImgKey() {
		return this.m_link.getImgKey();
	}
	/**
	 * 设置链接图片标识
	 * @param imgKey 链接图片标识
	 */
	public void setImgKey(String imgKey) {
		this.m_link.setImgKey(imgKey);
	}
	/** 获取连接标识
	 * @return 链接标识*/
	public String getKey() {
		return this.m_link.getKey();
	}
	/**
	 * 设置链接标识
	 * @param key 链接标识
	 */
	public void setKey(String key) {
		this.m_link.setKey(key);
	}
	/**
	 * 获取连接展示文字
	 * @return 连接展示文字
	 */
	public String getKeyShowName() {
		return this.m_sKeyShow;
	}
	/**
	 * 设置连接展示文字
	 * @param keyShow 连接展示文字
	 */
	public void setKeyShowName(String keyShow) {
		this.m_sKeyShow = keyShow;
	}
	/**
	 * 获取连接的URL
	 * @return 链接的URL
	 */
	public String getMainUrl() {
		return this.m_link.getMainURL();
	}
	/**
	 * 设置连接的URL的公共前缀
	 * @param mainURL 连接的URL的公共前缀
	 */
	public void setMainUrl(String mainURL) {
		this.m_link.setMainURL(mainURL);
	}
	/**
	 * 获取连接对象参数值
	 * @return 连接对象参数值 
	 */
	public String getParamValue() {
		return this.m_sParamValue;
	}
	/**
	 * 设置连接对象参数值
	 * @param paramValue 连接对象参数值
	 */
	public void setParamValue(String paramValue) {
		this.m_sParamValue = paramValue;
	}
	/**
	 * 获取连接对象参数名称，即id
	 * @return 连接对象参数名称
	 */
	public String getParamName() {
		return this.m_sParamName;
	}
	/**
	 * 设置连接对象参数名称
	 * @param paramName 连接对象参数名称
	 */
	public void setParamName(String paramName) {
		this.m_sParamName = paramName;
	}
	/**
	 * 获取连接对象属性
	 * @return 连接对象属性
	 */
	public String getParamProperty() {
		return this.m_sParamProperty;
	}
	/**
	 * 设置连接对象属性
	 * @param paramProperty 连接对象属性
	 */
	public void setParamProperty(String paramProperty) {
		this.m_sParamProperty = paramProperty;
	}
	/**
	 * 获取连接的参数URL
	 * @return 连接的参数URL
	 */
	public String getParURL() {
		return this.m_link.getParURL();
	}
	/**
	 * 设置连接的参数URL
	 * @param parURL 连接的参数URL
	 */
	public void setParURL(String parURL) {
		this.m_link.setParURL(parURL);
	}
	/**
	 * 获取单击事件
	 * @return 单击事件
	 */
	public String getOnClick() {
		return this.m_link.getOnClick();
	}
	/**
	 * 设置单击事件
	 * @param onClick 单击事件
	 */
	public void setOnClick(String onClick) {
		this.m_link.setOnClick(onClick);
	}
	
	/**
	 * 获取链接对象
	 * @return 链接对象
	 */
	public ILink getLinkObject() {
		return this.m_link;
	}
	/**
	 * 设置链接对象
	 * @param link 链接对象
	 */
	public void setLinkObject(ILink link) {
		this.m_link = link;
	}
	
	/**
	 * 获取链接对象的target属性值
	 * @return 链接对象的target属性
	 */
	public String getTarget() {
		return this.m_link.getTarget();
	}
	/**
	 * 设置链接对象的target属性值
	 * @param target target属性值
	 */
	public void setTarget(String target) {
		this.m_link.setTarget(target);
	}
	/**
	 * 获取自定义属性的名称
	 * @return 自定义属性的名称
	 */
	public String getPropShowName() {
		return this.m_sPropShowName;
	}
	/**
	 * 设置自定义属性的名称
	 * @param propShowName 自定义属性的名称
	 */
	public void setPropShowName(String propShowName) {
		this.m_sPropShowName = propShowName;
	}
	/**
	 * 获取参数的URL中不需要添加的属性名称
	 * @return 参数的URL中不需要添加的属性名称
	 */
	public String getPropHiddenMap() {
		return this.m_sPropHiddenMap;
	}
	/**
	 * 设置参数的URL中不需要添加的属性名称
	 * @param propHiddenMap 参数的URL中不需要添加的属性名称
	 */
	public void setPropHiddenMap(String propHiddenMap) {
		this.m_sPropHiddenMap = propHiddenMap;
	}
	
}

/*
 * Collects link definitions from nested LinkParTag children and renders a list table when the tag
 * ends. While the body is evaluated, each child calls setLinkPar, which hands the child to
 * initLink and appends its ILink to m_showLink. In doEndTag, if a shown-links bean name is set,
 * links whose key is not in that bean's list are removed from m_showLink, and the result becomes
 * m_arrayLink. A per-record List[] bean is stored the same way. printListTable then reads this tag
 * through its getters, and the HTML is written to the page. release runs in finally, so this state
 * cannot be read after doEndTag returns.
 */
package com.zennotec.summer.web.taglib.html;

import com.zennotec.summer.support.datadic.printer.ILink;
import com.zennotec.summer.support.datadic.printer.PageInfo;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * 列表标签
 * 
 */
public class ListTableTag extends BaseLinkParentTag {
	
	private static final long serialVersionUID = 4919196741295936960L;

	/**  要链接显示的属性域 */
	private String m_sLinkField = null;

	/** 要展示的链接链接的名称（顺序） */
	private String m_sPropShownLinks = null;
	/** 要展示的链接的ID（顺序） */
	private String m_sPropShownLinksByRec = null;
	/** 点击按钮是否有业务关联 */
	private boolean m_bLinkTogether = true;
	/** 列表的链接 */
	private List m_showLink = null;
	/** 列表的链接*/
	private List m_arrayLink = null;
	/** 列表的链接*/
	private List[] m_asArrayLinkByRec = null;
	/** 是否是排序列表 */
	private boolean m_bOrderBy = false;
	/** 页面分页信息的bean名称*/
	private String m_sPropPageName = null;
	
	public ListTableTag() {
		super();
	}

	/**
	 * 设置链接信息
	 * 
	 * @param tagLink
	 * @throws Exception
	 */
	public void setLinkPar(LinkParTag tagLink) throws Exception {
		// The child tag goes to initLink before its ILink is appended to the list.
		this.initLink(tagLink);
		// Links keep the order in which the child tags end, and duplicates are not checked.
		this.addOneLink(tagLink.getLinkObject());
	}

	/**
	 * 获取用户已经选择显示的链的名称
	 * 
	 * @return 用户已经选择显示的链的名称
	 */
	public String getPropShowLinks() {
		return m_sPropShownLinks;
	}

	/**
	 * 设置用户已经选择显示的链的名称
	 * 
	 * @param sPropShownLinks
	 */
	public void setPropShowLinks(String sPropShownLinks) {
		m_sPropShownLinks = sPropShownLinks;
	}

	/**
	 * 取已经选择的链的名称，已未按记录的属性
	 * 
	 * @return
	 */
	public String getPropShownLinksByRec() {
		return m_sPropShownLinksByRec;
	}

	/**
	 * 设置用户已经选择显示的链的名称，从而生成另外一种链表
	 * 
	 * @param sPropShownLinksByRec
	 */
	public void setPropShownLinksByRec(String sPropShownLinksByRec) {
		m_sPropShownLinksByRec = sPropShownLinksByRec;
	}

	/**
	 * 获取是否是排序列表
	 * @return 是否是排序列表
	 */
	public boolean isOrderBy() {
		return this.m_bOrderBy;
	}
	/**
	 * 设置是否是排序列表
	 * @param bOrderBy 是否是排序列表
	 */
	public void setOrderBy(boolean bOrderBy) {
		this.m_bOrderBy = bOrderBy;
	}
	
	/**
	 * 返回列表有用连接的字段名称
	 * 
	 * @return
	 */
	public String getLinkField() {
		return m_sLinkField;
	}

	/**
	 * 设置哪个字段是超连接
	 * 
	 * @param sLinkField
	 */
	public void setLinkField(String sLinkField) {
		m_sLinkField = sLinkField;
	}

	/**
	 * 是否是全业务关联的链接
	 * 
	 * @return
	 */
	public boolean isLinkTogether() {
		return m_bLinkTogether;
	}

	/**
	 * 设置是否是全业务关联的链接
	 * 
	 * @param bLinkTogether
	 */
	public void setLinkTogether(boolean bLinkTogether) {
		m_bLinkTogether = bLinkTogether;
	}

	/**
	 * 获取展示连接
	 * 
	 * @return
	 */
	public List getShowLink() {
		return m_showLink;
	}

	/**
	 * 添加一条链表链接
	 * 
	 * @param link
	 */
	public void addOneLink(ILink link) {
		// The list is created lazily, so a table with no child links leaves getShowLink returning
		// null.
		if (m_showLink == null)
			m_showLink = new ArrayList();
		m_showLink.add(link);
	}

	/**
	 * 获取要展示的Link
	 * 
	 * @return
	 */
	protected List getShownLinks() {
		
		// Returns null when no bean is found. A bean that is not a List fails the cast with a
		// ClassCastException.
		Object obj = this.getBean(m_sPropShownLinks);
		if( null == obj )
			return null;
		
		return (List)obj;
	}
	
	protected List[] getShownLinksByRec() {
		
		// Same lookup as getShownLinks, but the bean must be an array of List, one entry per
		// record.
		Object obj = this.getBean(m_sPropShownLinksByRec);
		if( null == obj )
			return null;
		
		return (List[])obj;
	}
	
	/**
	 * 返回页面分页信息
	 * @return 页面分页信息
	 */
	public PageInfo getPageInfo() {
		// Without a page bean name, or when that bean is absent, no PageInfo is returned.
		if( this.m_sPropPageName != null ){
			Object obj = this.getBean(this.m_sPropPageName);
			if( null != obj )
				return (PageInfo)obj;
		}
		return null;
	}
		
	public List getArrayLink() {
		return m_arrayLink;
	}

	public List[] getArrayLinkByRec() {
		return m_asArrayLinkByRec;
	}

	/**
	 * 覆盖执行标签的方法
	 */
	public int doStartTag() throws JspException {
		return EVAL_BODY_INCLUDE;
	}
	/**
	 * 覆盖执行标签结束方法
	 */
	public int doEndTag() throws JspException {
		try {
			StringBuffer sbOutHtml = new StringBuffer(1024);

			if (this.m_sPropShownLinks != null) {
				List arrayLink = getShowLink();
				List arrayLinkKey = this.getShownLinks();
				// 去掉不在要展示列表中的链接
				if (arrayLinkKey != null && arrayLink != null) {
					// After each removal i is decremented, so the element that shifted into slot i
					// is checked next. Example: links with keys a, b, c and shown keys [c]. a is
					// removed and i goes back to 0, then b is removed, then c is kept.
					for (int i = 0; i < arrayLink.size(); i++) {
						ILink linkCur = (ILink) arrayLink.get(i);
						// indexOf compares with equals, so keys must match exactly, including
						// case.
						if (arrayLinkKey.indexOf(linkCur.getKey()) == -1) {
							arrayLink.remove(i);
							i--;
						}
					}
				}
				// This is the same list object as m_showLink, filtered in place. When the key bean
				// is missing, it is the unfiltered list, or null if no links were added.
				m_arrayLink = arrayLink;
			}

			if (this.m_sPropShownLinksByRec != null) {
				// A bean that is not a List[] fails here, and the error surfaces as a
				// JspException.
				List[] asListLinkKey = (List[])this.getBean(m_sPropShownLinksByRec);
				m_asArrayLinkByRec = asListLinkKey;
			}

			// The generator reads this tag's getters, so m_arrayLink and m_asArrayLinkByRec must
			// be set before this call.
			this.getHtmlGenerator().printListTable(sbOutHtml, this);

			TagUtils.getInstance().write(pageContext, sbOutHtml.toString());

		} catch (Exception e) {
			logger.error(e);
			// Only the message is kept; the original exception goes only to the log.
			throw new JspException(e.getMessage());
		} finally {
			// Runs even when rendering fails, so a reused tag instance starts without the previous
			// links.
			this.release();
		}
		return EVAL_PAGE;
	}

	/**
	 * 覆盖标签资源释放方法
	 */
	public void release() {
		super.release();
		
		this.m_sLinkField = null;
		// The list is cleared rather than dropped. Because m_arrayLink points to the same list, it
		// is nulled just after.
		if (null != this.m_showLink)
			this.m_showLink.clear();
		
		this.m_sPropShownLinks = null;
		this.m_sPropShownLinksByRec = null;
		this.m_arrayLink = null;
		this.m_asArrayLinkByRec = null;

	}
	/**
	 * 获取页面分页信息bean的名称
	 * @return 页面分页信息bean的名称
	 */
	public String getPropPageName() {
		return this.m_sPropPageName;
	}
	/**
	 * 设置页面分页信息bean的名称
	 * @param propPageName 页面分页信息bean的名称
	 */
	public void setPropPageName(String propPageName) {
		this.m_sPropPageName = propPageName;
	}


}

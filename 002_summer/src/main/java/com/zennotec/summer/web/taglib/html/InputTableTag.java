/*
 * Renders a data-dictionary input table: the start tag skips its body, and the end tag has the
 * HtmlGenerator print the table for this tag into a buffer, writes it to the page through Struts
 * TagUtils and then releases the tag's attributes.
 */
package com.zennotec.summer.web.taglib.html;

import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * 
 * Summer数据字典的InputTag
 * 由HtmlGenerator打印可编辑的录入表格
 *
 */
public class InputTableTag extends BaseDataTag {

	private static final long serialVersionUID = 4360584342702376305L;

	// 默认每行2列
	private static int m_iCol = 2;

	private String m_sKeyHidden = "true";

	private String m_sReadonly = "false";

	/************************
	 * 以下是工具函数
	 ***********************/

	/**
	 * 是否隐藏主键
	 **/
	public boolean isKeyHidden() {
		return "true".equals(m_sKeyHidden);
	}

	public String getKeyHidden() {
		return m_sKeyHidden;
	}

	public void setKeyHidden(boolean bHidden) {
		m_sKeyHidden = String.valueOf(bHidden);
	}

	public int getCol() {
		return m_iCol;
	}

	/**
	 * Static, so the column count changes for every instance of this tag.
	 */
	public static void setCol(int col) {
		m_iCol = col;
	}

	public boolean isReadonly() {
		// Returns true only when the canEdit value is the string false.
		return m_sReadonly.equals("false");
	}

	public String getCanEdit() {
		return m_sReadonly;
	}

	public void setCanEdit(String readonly) {
		m_sReadonly = readonly;
	}
	/**
	 * 起始标签不做处理
	 * 
	 * @throws JspException
	 */
	public int doStartTag() throws JspException {
		return SKIP_BODY;
	}

	/**
	 * 打印录入表格
	 * 
	 * @throws JspException
	 */
	public int doEndTag() throws JspException {
		try {
			// 输出字符缓存
			StringBuffer sbOutHtml = new StringBuffer();

			getHtmlGenerator().printInputTable(sbOutHtml, this);

			//将输出的字符缓存写到页面中
			TagUtils.getInstance().write(pageContext, sbOutHtml.toString());

		} catch (Exception e) {
			logger.error(e);
			// Only the message goes into the JspException; the full exception is logged above.
			throw new JspException(e.getMessage());
		} finally {
			// Runs on failure too, so attributes are cleared either way.
			release();
		}
		return EVAL_PAGE;
	}
}

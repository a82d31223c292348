/*
 * Outputs a script block around its body: the body is buffered, doAfterBody writes the generated
 * script head and then the buffered body to the enclosing writer, and doEndTag writes the tail and
 * releases the attributes.
 */
package com.zennotec.summer.web.taglib.html;

import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.BodyContent;

/**
 *Summer数据字典的js标签,输出脚本的头部、标签内容和尾部
 *
 */
public class JavascriptTag extends BaseDataTag {

	private static final long serialVersionUID = -8512640638968183138L;

	/**
	 * 回调函数名称
	 */
	private String funcName;

	/**
	 * 当前表单名称
	 */
	private String formName;

	/**
	 * 语言
	 */
	private String scriptLanguage;

	public String getFuncName() {
		return funcName;
	}

	public void setFuncName(String funcName) {
		this.funcName = funcName;
	}

	public int doStartTag() throws JspException {
		// Buffering keeps the body out of the page until doAfterBody has written the head before
		// it.
		return EVAL_BODY_BUFFERED;
	}

	public int doAfterBody() throws JspException {
		try {
			StringBuffer sbOutHtml = new StringBuffer();

			getHtmlGenerator().printJavascriptTag(sbOutHtml, this);
			//将输出的字符缓存写到页面中
			getPreviousOut().print(sbOutHtml.toString());
			//将标签包含的内容写到页面里
			BodyContent contentBody = getBodyContent();
			getPreviousOut().print(contentBody.getString());
			// Any value other than EVAL_BODY_AGAIN stops body evaluation, so the body is written
			// once and doEndTag follows.
			return EVAL_BODY_INCLUDE;
		} catch (Exception e) {
			logger.error(e);
			throw new JspException(e.getMessage());
		}
	}

	public int doEndTag() throws JspException {
		try {
			// 输出字符缓存
			StringBuffer sbOutHtml = new StringBuffer();

			getHtmlGenerator().printJavascriptTailTag(sbOutHtml);
			// Writes to the enclosing writer, the same one that received the head and body.
			getPreviousOut().print(sbOutHtml);

		} catch (Exception e) {
			logger.error(e);
			throw new JspException(e.getMessage());
		} finally {
			release();
		}
		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		funcName = null;
		formName = null;
		scriptLanguage = null;
	}

	public String getFormName() {
		return formName;
	}

	public void setFormName(String formName) {
		this.formName = formName;
	}

	public String getScriptLanguage() {
		return scriptLanguage;
	}

	public void setScriptLanguage(String scriptLanguage) {
		this.scriptLanguage = scriptLanguage;
	}
}

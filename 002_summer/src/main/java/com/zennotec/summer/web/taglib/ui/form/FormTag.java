/*
 * Renders an HTML form around its body and sets up the client-side validation shared with the
 * field tags. doStartTag picks a default name and writes the opening tag with action and onSubmit.
 * It also stores a new FormValidationContext under the page attribute "form_validation_context",
 * where field tags in the body register their rules. doEndTag closes the form, appends the
 * generated validation script when validatable is set, and resets the tag in a finally block. Any
 * exception in doEndTag is logged and wrapped in a TaglibException.
 */
package com.zennotec.summer.web.taglib.ui.form;

import com.zennotec.summer.util.SynchroToken;
import com.zennotec.summer.web.taglib.TaglibException;
import com.zennotec.summer.web.taglib.ui.AbstractUITag;
import com.zennotec.summer.web.taglib.ui.form.validation.FormValidationContext;
import com.zennotec.summer.web.taglib.util.EvalHelper;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;

import org.apache.struts.taglib.TagUtils;

/**
 * 根据传入的属性，该标签绘制form元素.
 */
public class FormTag extends AbstractUITag {
	private static final long serialVersionUID = 7610970080371991146L;

	/* tag标签属性变量 */
	/** 表单提交路径 */
	protected String action = null;
	/** 是否进行js校验的标志 */
	protected boolean validatable = false;
	/** 错误的显示 */
	protected String errDiv = null;
	/** 表单提交方式 */
	protected String method;
	/** 表单提交的内容类型 */
	protected String enctype;
	/** 表单打开目标 */
	protected String target;
	/** js中提交方法 */
	protected String onSubmit = null;
	/** 是否自动加token标志 */
	protected boolean addtoken = false;

	/** 选项用于说明是否进行同步令牌 */
	public boolean isAddtoken() {
		return addtoken;
	}

	public void setAddtoken(boolean addtoken) {
		this.addtoken = addtoken;
	}

	private void initFormName() {
		// 如果form名称已设置，则跳过后续逻辑
		if (getName() != null) {
			return;
		}

		// Without a given name, one is derived from a context already stored in the page (that
		// context's form name plus "1"), or "form1" is used. For example, an existing context for
		// "form1" gives "form11".
		FormValidationContext fc = (FormValidationContext) pageContext
				.getAttribute("form_validation_context");
		if (fc != null) {
			setName(new StringBuffer().append(fc.getFormName()).append("1")
					.toString());
		} else {
			setName("form1");
		}
	}

	// 初始化表单验证上下文
	private void initValidationContext() {
		// Each form replaces any context already in the page, so field tags register with the most
		// recently opened form.
		FormValidationContext fvContext = new FormValidationContext(name);
		pageContext.setAttribute("form_validation_context",
				fvContext);
		fvContext.setErrorDiv(errDiv);
	}

	@Override
	public int doStartTag() throws JspException {
		initFormName();

		StringBuffer results = new StringBuffer("<form");
		renderAttribute(results, "name", getName(), false);
		renderAttribute(results, "method", method);
		renderAttribute(results, "enctype", enctype);
		renderAttribute(results, "target", target);
		renderAction(results);
		results.append(" ");

		// 生成校验上下文
		initValidationContext();

		// Must run after initValidationContext, because the validatable branch reads the
		// validation method name from the context just stored.
		renderOnSubmit(results);

		renderHtmlAttr(results);
		results.append(">");

		// With validation on and no errDiv given, the context writes its own error container right
		// after the opening tag.
		if (validatable && errDiv == null) {
			FormValidationContext fc = (FormValidationContext) pageContext
					.getAttribute("form_validation_context");
			results.append(fc.renderErrorDiv());
		}
		// 写入结果
		TagUtils.getInstance().write(pageContext, results.toString());

		return EVAL_BODY_INCLUDE;
	}

	/**
	 * 按照需求生成onSubmit属性
	 * 
	 * @param results
	 * @throws JspException
	 */
	protected void renderOnSubmit(StringBuffer results) throws JspException {
		if (!validatable) {
			renderAttribute(results, "onSubmit", onSubmit, false, true);
		} else {
			FormValidationContext fc = (FormValidationContext) pageContext
					.getAttribute("form_validation_context");
			// For example, onSubmit "prep();" becomes "prep();return <method>();". A user script
			// without a trailing statement separator gets one, so "prep()" becomes the same.
			String validateJs = new StringBuffer().append("return ").append(
					fc.getValidateMethodName()).append("();").toString();
			// 没有定义onsubmit的时候自行添加即可
			if (onSubmit == null) {
				renderAttribute(results, "onSubmit", validateJs, false, true);
			} else {
				renderAttribute(results, "onSubmit", new StringBuffer()
						.append(onSubmit).append(onSubmit.trim().endsWith(";") ? "" : ";")
						.append(validateJs).toString(), false,
						true);
			}
		}
	}

	@Override
	public int doEndTag() throws JspException {
		try {
			StringBuffer results = new StringBuffer("</form>\n");

			if (validatable) {
				FormValidationContext fc = (FormValidationContext) pageContext
						.getAttribute("form_validation_context");
				results.append(fc.renderClientJsValidation());
			}
			TagUtils.getInstance().write(pageContext, results.toString());
		} catch (Exception e) {
			// 记录错误信息
			logger.error(e);
			// 转为TaglibException
			throw new TaglibException(e);
		} finally {
			release();
		}
		return EVAL_PAGE;
	}

	protected void renderAction(StringBuffer results) throws JspException {
		HttpServletResponse response = (HttpServletResponse) pageContext
				.getResponse();
		HttpServletRequest request = (HttpServletRequest) pageContext
				.getRequest();

		// The action is evaluated, prefixed with the context path and passed through encodeURL.
		// With addtoken, _token is joined with & when the action already has a query and with ?
		// otherwise; for example, "/save.do?id=3" becomes "<context>/save.do?id=3&_token=<token>".
		String evaluatedAction = EvalHelper.evalString("action", action, this,
				pageContext);

		// 添加同步令牌参数
		String strTokenArgs = (addtoken ? new StringBuffer().append(
				evaluatedAction != null && evaluatedAction.indexOf('?') >= 0 ? "&_token=" : "?_token=")
				.append(
						SynchroToken
								.getToken((HttpServletRequest) pageContext
										.getRequest())).toString() : "");

		results.append(" action=\"");
		results.append(response.encodeURL(new StringBuffer().append(
				request.getContextPath()).append(
				evaluatedAction)
				.append(strTokenArgs).toString()));
		results.append("\"");
	}

	@Override
	public void release() {
		// Resets every attribute field, flags included, because doEndTag calls release itself
		// after each use.
		setValidatable(false);
		setOnSubmit(null);
		setErrDiv(null);
		setAction(null);
		setAddtoken(false);
		this.method = null;
		this.target = null;
		this.enctype = null;

		super.release();
	}

	/**
	 * 设置表单提交路径
	 */
	public void setAction(String action) {
		this.action = action;
	}

	/**
	 * 设置错误信息显示DIV
	 */
	public void setErrDiv(String errDiv) {
		this.errDiv = errDiv;
	}

	/**
	 * 设置表单域的值是否需要进行校验
	 */
	public void setValidatable(boolean validatable) {
		this.validatable = validatable;
	}

	/**
	 * 设置表单提交时执行的js
	 */
	public void setOnSubmit(String onSubmit) {
		this.onSubmit = onSubmit;
	}

	/**
	 * 选项用于把表单的数据提交到服务器时用不同的方式传递数据（get｜post）
	 */
	public void setMethod(String method) {
		this.method = method;
	}

	/**
	 * 选项用于把数据提交到服务器上编码前对其进行编码。
	 */
	public void setEnctype(String enctype) {
		this.enctype = enctype;
	}

	/**
	 * 选项说明表单内容属性把响应传回浏览器时所显示该内容的frame名字或target名字。
	 */
	public void setTarget(String target) {
		this.target = target;
	}
}

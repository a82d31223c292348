/*
 * Base class for conditional JSP tags that show their body only when the subclass's condition()
 * holds, and can send the request elsewhere when it does not. doStartTag evaluates the forward and
 * redirect attributes, defers to an enclosing choose tag, runs condition() and stores the result.
 * doEndTag reads that stored result; on failure with a forward target it redirects or forwards and
 * stops the page. release resets every field so a reused instance starts from defaults.
 */
package com.zennotec.summer.taglib.security;

import javax.servlet.RequestDispatcher;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.jstl.core.ConditionalTagSupport;
import javax.servlet.jsp.tagext.Tag;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.apache.taglibs.standard.tag.common.core.ChooseTag;
import org.apache.taglibs.standard.tag.common.core.NullAttributeException;

/**
 * <pre>
 * 根据一个布尔表达式控制子内容的显示，同时控制权限不足时的调转页面
 *  示例：
 *     &lt;html:ifxxx forward=&quot;/noright.jsp&quot; redirect=&quot;true&quot;&gt;
 *     非法内容
 * 	   &lt;/html:ifxxx&gt;
 * </pre>
 */
public abstract class SecurityTagSupport extends ConditionalTagSupport {
	

	protected final Log logger = LogFactory.getLog(getClass());

	protected String forward = null;

	protected boolean redirect = false;
	
	/**
	 * Written in doStartTag and read in doEndTag, so the two must run in that order on the same
	 * instance.
	 */
	private boolean conditionResult = false;

	private String forward_ = null;

	public void setForward(String forward_) {
		this.forward_ = forward_;
	}
	private String redirect_ = null;

	public void setRedirect(String redirect_) {
		this.redirect_ = redirect_;
	}
	private void evaluateExpressions() throws JspException {

		if (forward_ != null) {
			forward = (String) ExpressionEvaluatorManager.evaluate("forward",
					forward_, java.lang.String.class, this, pageContext);
			if (forward == null) {
				throw new NullAttributeException(getTagName(), "forward");
			}
		}

		// A redirect attribute that evaluates to null is an error, not false.
		if (redirect_ != null) {
			Boolean b = (Boolean) ExpressionEvaluatorManager.evaluate(
					"redirect", redirect_, java.lang.Boolean.class, this,
					pageContext);
			if (b == null) {
				throw new NullAttributeException(getTagName(), "redirect");
			}
			redirect = b.booleanValue();
		}
	}

	public abstract String getTagName();

	public int doStartTag() throws JspException {
		
		evaluateExpressions();
		Tag parent = getParent();
		
		// Only a ChooseTag parent takes part. Once a sibling has succeeded, gainPermission denies
		// this tag and its body is skipped. A success here is reported back so that later siblings
		// are skipped.
		if (!(parent instanceof ChooseTag))
			parent = null;
		
		if (parent != null && !((ChooseTag) parent).gainPermission())
			return Tag.SKIP_BODY;
		
		// Assignment, not comparison: the result is kept for doEndTag.
		if(conditionResult = condition()){
			if (parent != null)
				((ChooseTag) parent).subtagSucceeded();
			return Tag.EVAL_BODY_INCLUDE;
		}
		
		return Tag.SKIP_BODY; 
	}

	// 执行转发
	public int doEndTag() throws JspException {
		if (!conditionResult && forward != null) {
			// forward
			HttpServletRequest request = (HttpServletRequest) pageContext
					.getRequest();
			HttpServletResponse response = (HttpServletResponse) pageContext
					.getResponse();

			try {

				if (redirect) {
					// A redirect target starting with / is relative to the web application, so the
					// context path is prefixed; /noright.jsp under /app becomes /app/noright.jsp.
					if (forward.startsWith("/")) {
						forward = request.getContextPath() + forward;
					}
					response.sendRedirect(forward);
				} else {
					RequestDispatcher rd = pageContext.getServletContext()
							.getRequestDispatcher(forward);
					rd.forward(request, response);
				}
				// The response has already been committed elsewhere, so the rest of the page is
				// not rendered.
				return SKIP_PAGE;

			} catch (Exception ex) {
				logger.error(ex);
				throw new JspException(ex);
			}
		}

		return EVAL_PAGE;
	}

	public void release() {
		super.release();
		forward = null;
		redirect = false;
		conditionResult = false;

		forward_ = null;
		redirect_ = null;
	}
}

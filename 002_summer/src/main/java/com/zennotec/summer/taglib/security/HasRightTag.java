/*
 * Conditional JSP tag that includes its body only if the logged-in user holds the rights named by
 * its right attribute. On each condition() call the raw attribute is first EL-evaluated into
 * right. With no attribute the body shows. Without a login it is hidden. The two reserved values
 * force hide or show. Any other value is checked by UserAuthorization against the current request.
 */
package com.zennotec.summer.taglib.security;

import com.zennotec.summer.security.auth.UserAuthorization;
import com.zennotec.summer.security.login.UserAuthentication;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspTagException;

import org.apache.taglibs.standard.lang.support.ExpressionEvaluatorManager;
import org.apache.taglibs.standard.tag.common.core.NullAttributeException;

/**
 * 根据当前登录用户权限，判断页面某段落html是否显示<br>
 * 
 * <pre>
 * 示例：
 * &lt;html:hasRight right=&quot;Action1,class2#Action2&quot;&gt;
 * 有权限级的内容
 * &lt;/html:hasRight&gt;
 * 
 * right可以定义静态的，例如&quot;Action1,class2#Action2&quot;（Action1-任意类型，class2#命名空间需要带#号，若命名空间未定义则带#），
 * 也可以动态取值
 * </pre>
 */
public class HasRightTag extends SecurityTagSupport {
	private static final long serialVersionUID = 86941440175970910L;

	protected String right = null;

	/**
	 * Raw attribute text as set from the page; right holds its evaluated value.
	 */
	private String right_ = null;
	public void setRight(String right_) {
		this.right_ = right_;
	}

	public void release() {
		super.release();
		right = null;
		right_ = null;
	}

	private void evaluateExpressions() throws javax.servlet.jsp.JspTagException {

		try {
			if (right_ != null) {
				right = (String) ExpressionEvaluatorManager.evaluate("right",
						right_,java.lang.String.class , this, pageContext);
				// An expression that evaluates to null is rejected instead of being treated as "no
				// right required".
				if (right == null) {
					throw new NullAttributeException(getTagName(), "right");
				}
			}

		} catch (javax.servlet.jsp.JspException exc) {
			throw new javax.servlet.jsp.JspTagException(exc);
		}
	}

	public String getTagName() {
		return "hasRight";
	}

	protected boolean condition() throws JspTagException {

		evaluateExpressions();
		// Leaving out the right attribute shows the body even to visitors who are not logged in.
		if (right == null) {
			return true;
		}
		
		if(!UserAuthentication.isLogin(pageContext.getSession())){
			return false;
		}
		
		// Both reserved values are checked only after the login test, so a user who is not logged
		// in never gets a true result here.
		if("summer_noright".equals(right)){
			return false;
		}
		//说明是自己的材料，有实权
		if("summer_own_right".equals(right)){
			return true;	
		}
		HttpServletRequest request = (HttpServletRequest) pageContext.getRequest();
		return UserAuthorization.checkRightByRightExpress(request,right);
	}

}

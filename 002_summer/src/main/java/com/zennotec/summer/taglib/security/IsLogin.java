/*
 * Conditional tag whose body shows only while UserAuthentication.isLogin reports the page session
 * as logged in. Redirect or forward on failure comes from SecurityTagSupport.
 */
package com.zennotec.summer.taglib.security;

import com.zennotec.summer.security.login.UserAuthentication;

import javax.servlet.jsp.JspTagException;

/**
 * <pre>
 * 根据当前登录状态切换页面显示的内容
 *  示例：
 *     &lt;html:isLogin&gt;
 *     		&lt;div&gt;已登录&lt;/div&gt;
 * 	   &lt;/html:isLogin&gt;
 * </pre>
 */
public class IsLogin extends SecurityTagSupport {

	private static final long serialVersionUID = -5786626850579428012L;

	public String getTagName() {
		return "isLogin";
	}

	protected boolean condition() throws JspTagException {
		return UserAuthentication.isLogin(pageContext.getSession());
	}
}

/*
 * Puts the access configuration matched for the current request into the request attribute
 * REQUEST_ATTR_ACCESS, so views can read it. It never blocks the request.
 */
package com.zennotec.summer.security.access.hanlder;

import com.zennotec.summer.security.access.Handler;
import com.zennotec.summer.security.access.HandlerContext;

/**
 * 用于将匹配的权限配置项设置到请求属性中，已方便在JSP视图中的使用
 * 
 */
public class CacheAccessHandler extends Handler {

	/**
	 * Attribute name is the class's full name plus "_ACCESS", e.g.
	 * "com.zennotec.summer.security.access.hanlder.CacheAccessHandler_ACCESS".
	 */
	public static final String REQUEST_ATTR_ACCESS = new StringBuffer().append(CacheAccessHandler.class.getName())
			.append("_ACCESS").toString();

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zennotec.summer.security.access.Handler#handleAccess(com.zennotec
	 * .summer.security.access.HandlerContext)
	 */
	protected boolean handleAccess(HandlerContext context) throws Exception {
		// When no access entry matched, nothing is stored. The method returns true in every case,
		// so this handler never denies access.
		if (context.getAccess() != null) {
			context.getRequest().setAttribute(REQUEST_ATTR_ACCESS, context.getAccess());
		}
		return true;
	}

}

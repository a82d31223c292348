/*
 * Checks that the user is logged in for URI/action requests and ajax requests. handleAccess picks
 * a path from the request's access config type. The URI path may swap in a route-specific entry,
 * chosen by evaluating the route expression against the request. checkAccess decides whether login
 * is needed and asks UserAuthentication. When the user is not logged in, URI requests are
 * forwarded or redirected, ajax requests get "gologin", and the requested path is saved in the
 * session. The result is also recorded on the context.
 */
package com.zennotec.summer.security.access.hanlder;

import com.zennotec.summer.security.access.Access;
import com.zennotec.summer.security.access.Handler;
import com.zennotec.summer.security.access.HandlerContext;
import com.zennotec.summer.security.access.ajax.AjaxAccess;
import com.zennotec.summer.security.access.ajax.AjaxAccessCfgType;
import com.zennotec.summer.security.access.uri.RouteAccess;
import com.zennotec.summer.security.access.uri.URIAccess;
import com.zennotec.summer.security.access.uri.URIAccessCfgType;
import com.zennotec.summer.security.login.UserAuthentication;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;

public class LogonHandler extends Handler {

	/**
	 * Fallback login target, used when the matched access entry has no forward of its own.
	 */
	protected String defNotLogonForward = null;
	/**
	 * Applies when an access entry is absent or leaves requireLogin unset.
	 */
	protected boolean defRequireLogin = false;
	/**
	 * True sends a client redirect to context path plus target; false does a server-side forward.
	 */
	protected boolean redirect = false;

	public String getDefNotLogonForward() {
		return defNotLogonForward;
	}

	public void setDefNotLogonForward(String defNotLogonForward) {
		this.defNotLogonForward = defNotLogonForward;
	}

	public boolean isDefRequireLogin() {
		return defRequireLogin;
	}

	public void setDefRequireLogin(boolean defRequireLogin) {
		this.defRequireLogin = defRequireLogin;
	}

	public boolean isRedirect() {
		return redirect;
	}

	public void setRedirect(boolean redirect) {
		this.redirect = redirect;
	}

	protected boolean handleAccess(HandlerContext context)
			throws Exception {

		boolean accessible = !defRequireLogin;

		if (context.getAccessCfgType() instanceof URIAccessCfgType) {
			accessible = handleURIAccess(context, (URIAccess) context.getAccess());

		} else if (context.getAccessCfgType() instanceof AjaxAccessCfgType) {
			accessible = handleAjaxAccess(context, (AjaxAccess) context.getAccess());
		} else {
			// Other config types pass straight through, without setting the context's accessible
			// flag or saving a login return path.
			return true;
		}

		if (!accessible) {
			// Remembers where the user was going, so the login flow can return there.
			saveLoginForward(context.getRequest());
		}

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuffer().append("request=[").append(context.getAccessKey()).append("],accessible=").append(accessible).toString());
		}

		context.setAccessible(accessible);
		return accessible;
	}

	/**
	 * @param context
	 * @param uriAcs
	 * @throws Exception 
	 */
	protected boolean handleURIAccess(HandlerContext context, URIAccess uriAcs) throws Exception {
		// 判断是否为带路由的URI
		URIAccess acs = null;
		// The route expression is evaluated to a key that selects a sub-entry. If there is no
		// route or no match, the outer entry is used.
		if (uriAcs instanceof RouteAccess) {
			RouteAccess routeAcs = (RouteAccess) uriAcs;

			if (null != routeAcs.getRoute()) {
				String routeKey = (String) evaluate(routeAcs.getRoute(), String.class, context.getRequest());
				acs = routeAcs.findRouteAccess(routeKey);
			}
		}
		if (acs == null) {
			acs = uriAcs;
		}
		// Login need is judged from the selected entry, so a route sub-entry can relax or tighten
		// the outer rule.
		if (checkAccess(context.getRequest(), acs)) {
			return true;
		}

		// 仅在为null或者允许forward的情况下执行forwardURL
		if (null == uriAcs ||
		// 当前action定义支持uri访问
				((URIAccessCfgType) uriAcs.getType()).isForwardable())
		{
			// The selected entry's forward wins over defNotLogonForward. In redirect mode, context
			// path "/app" and forward "/login.jsp" give "/app/login.jsp".
			String uri = null;

			try {
				uri = this.defNotLogonForward;
				if (acs != null && acs.getForward() != null) {
					uri = acs.getForward();
				}

				if (redirect) {
					context.getResponse().sendRedirect(new StringBuffer().append(context.getRequest().getContextPath()).append(uri).toString());
				} else {
					doForward(uri, context);
				}

			} catch (IOException e) {
				logger.error("uri access", e);
			}

		}

		// If the entry's type is not forwardable, nothing is written and only the denial is
		// returned.
		return false;
	}

	/**
	 * @param context
	 * @param acs
	 */
	protected boolean handleAjaxAccess(HandlerContext context, AjaxAccess acs) {
		// On denial the client receives the bare text "gologin", with no content type set.
		if (checkAccess(context.getRequest(), acs)) {
			return true;
		}
		try {
			context.getResponse().getWriter().write("gologin");
		} catch (IOException e) {
			logger.error("ajax access", e);
		}
		return false;
	}

	/**
	 * An entry's own requireLogin overrides the default. If login is not required, access is
	 * granted whatever the session holds.
	 */
	protected boolean checkAccess(HttpServletRequest request, Access acs) {
		boolean requireLogin = this.defRequireLogin;
		if (null != acs && acs.getRequireLogin() != null) {
			requireLogin = acs.getRequireLogin();
		}

		if (!requireLogin) {
			return true;
		}

		return UserAuthentication.isLogin(request.getSession());
	}

	protected void saveLoginForward(HttpServletRequest request) {
		// Saves the servlet path plus any query string, e.g. "/order.do" and "id=5" become
		// "/order.do?id=5".
		String queryStr = request.getQueryString();
		if (null != queryStr) {
			request.getSession().setAttribute("redirect_login", new StringBuffer().append(request.getServletPath()).append("?").append(request.getQueryString()).toString());
		} else {
			request.getSession().setAttribute("redirect_login", request.getServletPath());
		}
	}

}

/*
 * Struts action that logs users in and out. Login builds a GeneralLoginCallbackHandler from the
 * username, password, timestamp, authcode and optional numeric "stype" parameters, then runs a
 * JAAS LoginModule created from its class name. On success it replaces any old session with a new
 * one that holds the Subject under "UserInfo". It then may load user rights and either redirects
 * to a same-host "url" from the query string or goes to "success". Logout removes the Subject and
 * redirects to the "logout" forward.
 */
package com.zennotec.summer.web.action;

import com.zennotec.summer.exception.AppException;
import com.zennotec.summer.security.auth.UserAuthorization;
import com.zennotec.summer.security.login.GeneralLoginCallbackHandler;
import com.zennotec.summer.security.login.SummerLoginModule;
import com.zennotec.summer.sys.SysConfiguration;
import com.zennotec.summer.util.ReflectUtils;

import java.net.URLDecoder;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class UserAASAction extends Action {

	public static final String USERNAME = "j_username";
	public static final String PASSWORD = "j_password";
	/**
	 * SSO type codes; -1 is used when no "stype" parameter is given.
	 */
	public static final int SSO_NONE = -1;
	public static final int SSO_UNKNOWN = 0;
	public static final int SSO_AUTH = 1;
	public static final int SSO_TIMESTAMP = 2;
	public static final int SSO_SUMMER2 = 3;
	private static final Log logger = LogFactory
			.getLog(UserAASAction.class);
	/**
	 * When set to "true", the success forward is sent as a redirect instead of a server-side
	 * forward.
	 */
	private String redirect;
	/**
	 * Fully qualified LoginModule class name; it defaults to SummerLoginModule, and a new instance
	 * is created for every login.
	 */
	private String loginModule = SummerLoginModule.class.getName();
	private UserAuthorization authorization;

	public UserAASAction() {
	}

	public ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {

		String username = request.getParameter(USERNAME);
		String password = request.getParameter(PASSWORD);
		String timestamp = request.getParameter("timestamp");
		// The url value is read only from the raw query string, not from a posted body, and is
		// decoded afterwards.
		String url = extractUrl(request.getQueryString());
		if (url != null)
			url = URLDecoder.decode(url, "UTF-8");
		
		String sAction = request.getParameter("action");
		String sSsoType = request.getParameter("stype");

		String authcode = request.getParameter("authcode");

		// A missing action parameter counts as login; any action other than login or logout
		// returns null.
		if (null == sAction || sAction.equals("login")) {
			if (SysConfiguration.isDebugEnabled()) {
				logger.info("received user login request!");
			}

			int iSsoType= -1;
			if (null == sSsoType) {
				iSsoType = -1;
			}else{
				try{
					// Example: stype "2" gives 2, while "abc" fails to parse and is reported with
					// the same error key as a failed login.
					iSsoType = Integer.parseInt(sSsoType);	
				}catch(Exception e){
					throw new AppException(
							"error.loginaction.authentication.error",
							new Object[] { mapping.getPath(),
									mapping.getName() });
				}
			}
			try {
				CallbackHandler callbackHandler = new GeneralLoginCallbackHandler(iSsoType, username, password, timestamp, authcode);
				Subject subject = login(callbackHandler);
				// The old session is dropped before the Subject is stored, so no attributes from
				// before login carry into the new session.
				if (request.getSession(false) != null) {
					request.getSession(false).invalidate();
				}
				// 将subject放在session里面
				request.getSession(true).setAttribute("UserInfo", subject);

			} catch (LoginException ex) {
				if (SysConfiguration.isDebugEnabled()) {
					logger.error((new StringBuffer(
							"---- user : ")).append(username).append(
							" login failed!").append(ex.getMessage())
							.toString());
				}
				throw new AppException(
						"error.loginaction.authentication.error",
						new Object[] { mapping.getPath(),
								mapping.getName() });
			}

			if (null != authorization) {
				authorization.loadUserRight(request);
			}

			// Redirecting to url needs stype and url to be present and url to pass isLocalUrl;
			// otherwise the success forward is used.
			if (sSsoType != null && url != null && isLocalUrl(url, request)) {
				return new ActionForward(url, true);
			}
			
			if (SysConfiguration.isDebugEnabled()) {
				logger.info((new StringBuffer(
						"---- user \"")).append(username).append(
						"\" login ok!").toString());
			}
			
			if (null != redirect && redirect.equals("true")) {
				return new ActionForward(mapping.findForward("success")
						.getPath(), true);
			}

			return mapping.findForward("success");
		} else if (sAction.equals("logout")) {				
			Object o = request.getSession().getAttribute("UserInfo");		
			if (o != null && o instanceof Subject) {				
				request.getSession().removeAttribute("UserInfo");
			}
						
			// The redirect happens even when no Subject was stored, and getSession() here creates
			// a session if none exists.
			return new ActionForward(mapping.findForward("logout").getPath(),true);
		}

		return null;
	}

	protected Subject login(CallbackHandler callbackHandler)
			throws LoginException {

		Subject subject = new Subject();

		// The module gets no shared state or options, and only its login step is run; a
		// LoginException reaches execute, which turns it into AppException.
		LoginModule lmObj = (LoginModule) ReflectUtils.newInstance(loginModule);
		// 验证用户名密码
		lmObj.initialize(subject, callbackHandler, null, null);
		lmObj.login();

		return subject;
	}

	public void setAuthorization(UserAuthorization authorization) {
		this.authorization = authorization;
	}

	public void setRedirect(String redirect) {
		this.redirect = redirect;
	}

	public void setLoginModule(String loginModule) {
		this.loginModule = loginModule;
	}

	public String getLoginModule() {
		return loginModule;
	}

	/**
	 * Accepts relative URLs and absolute http or https URLs whose host equals the request's server
	 * name; it rejects control characters, a leading space, and URLs starting with "//", "\" or
	 * "/\".
	 */
	private boolean isLocalUrl(String url, HttpServletRequest request) {
		for (int i = 0; i < url.length(); ++i) {
			if (url.charAt(i) < 0x20 || (i == 0 && url.charAt(i) == ' ')) {
				return false;
			}
		}
		if (url.startsWith("//") || url.startsWith("\\") || url.startsWith("/\\")) {
			return false;
		}
		int colon = url.indexOf(':');
		int delim = url.length();
		for (int i = 0; i < url.length(); ++i) {
			if ("/?#".indexOf(url.charAt(i)) != -1) {
				delim = i;
				break;
			}
		}
		// A colon after the first '/', '?' or '#' belongs to the path or query, so the URL counts
		// as relative; example: "page?t=a:b" has delim 4 and colon 8 and is accepted.
		if (colon == -1 || colon > delim) {
			return true;
		}
		String scheme = url.substring(0, colon);
		if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
			return false;
		}
		String rest = url.substring(colon + 1);
		if (!rest.startsWith("//")) {
			return false;
		}
		rest = rest.substring(2);
		int end = rest.length();
		for (int i = 0; i < rest.length(); ++i) {
			if ("/?#\\:".indexOf(rest.charAt(i)) != -1) {
				end = i;
				break;
			}
		}
		return rest.substring(0, end).equalsIgnoreCase(request.getServerName());
	}

	private String extractUrl(String queryString) {
		// 没有查询串时不存在url参数
		if (queryString == null) {
			return null;
		}
		// Returns the raw text after the first pair that starts with "url="; example:
		// "a=1&url=%2Fhome&b=2" gives "%2Fhome", which execute decodes to "/home".
		String spliter[] = queryString.split("&");
		for (int i = 0; i < spliter.length; ++i) {
			if (spliter[i].startsWith("url=")) {
				return spliter[i].substring(4);
			}
		}

		return null;
	}
}

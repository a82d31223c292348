/*
 * Struts action that calls a no-argument method on an injected ILogic bean. The method is named by
 * the "action" parameter or, if that is blank, by the last segment of the mapping path. Before
 * that it runs access control, an optional validator and a repeat-submit check. Any exception goes
 * to handleExcption. The method's returned string names the Struts forward, which is "success" by
 * default and may get extra URL parameters appended. A forward interceptor on the wrapper can
 * write the response itself instead.
 */
package com.zennotec.summer.web.action;

import com.zennotec.summer.exception.AppException;
import com.zennotec.summer.logic.ILogic;
import com.zennotec.summer.security.login.UserAuthentication;
import com.zennotec.summer.util.SynchroToken;

import java.lang.reflect.Method;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.MethodUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class MemoryAction extends BaseAction {
	private final static String NO_METHOD_CALL = "*";
	private final static String SUCCESS_FORWARD = "success";
	private final static String ERR_NOLOGIN = "nologin";
	private ILogic logic;

	public final ActionForward execute(ActionMapping mapping, ActionForm form,
			HttpServletRequest request, HttpServletResponse response)
			throws Exception {
		// Rebuilt before anything else, because the forward interceptor lookup and the extra URL
		// parameter lookup below both read from this wrapper.
		ParameterWrapper.getWrapper().buildWrapper();
		
		String forward = SUCCESS_FORWARD;
		try {
			 // 验证全局资源访问
			 handleAccessControl(request, mapping.getPath(), request
					.getParameter("action"));
			 
			 // 验证器
			 if (null != validator) {
				// The validator is called through reflection, so any object with a public
				// validate(ActionMapping, HttpServletRequest) works; if the method is missing, the
				// exception goes to handleExcption.
				Method methodValidate = validator.getClass()
						.getMethod(
								"validate",
								new Class[] {ActionMapping.class,HttpServletRequest.class});
				methodValidate.invoke(validator, new Object[] {mapping, request});
			 }
			 
			// A repeat submit is rejected only when the token check fails and the action parameter
			// also equals the session's "_curaction" value.
			if(!SynchroToken.checkToken(request) && request.getParameter("action") != null && request.getParameter("action").equals(request.getSession().getAttribute("_curaction")))
			 {
				 request.setAttribute("showbutton", "false");
				 throw new AppException("warn.repeat_submit");
			 }
			// 本地调用
			if (logic != null) {
				String methodName = request.getParameter("action");
				if(StringUtils.isNotBlank(methodName)){
					methodName = URLEncoder.encode(methodName, "utf-8");
				}
				if (com.zennotec.summer.util.StringUtils.isEmptyAfterTrim(methodName)
						&& mapping.getPath() != null) {
					// Example: the path "/user/list/" loses its trailing slash, then everything up
					// to the last slash, and becomes "list".
					methodName = mapping.getPath();
					if (methodName.endsWith("/")) {
						methodName = methodName.substring(0,
								methodName.length() - 1);
					}
					int slash = methodName.lastIndexOf("/");
					if (slash != -1) {
						methodName = methodName.substring(slash + 1);
					}
				}
				
				
				// When protectedResource contains the method name, a user who is not logged in
				// gets the "nologin" forward and the method is never called; "*" means no method
				// is called.
				if (protectedResource != null
						&& protectedResource.indexOf(methodName) != -1) {
					if (!UserAuthentication.isLogin(request.getSession())) {
						forward = ERR_NOLOGIN;
					} else if (methodName != null
							&& !NO_METHOD_CALL.equals(methodName)) {
						
						// The target must be a public method with no arguments that returns the
						// forward name as a String; any other return type fails the cast.
						forward = (String) MethodUtils.invokeExactMethod(logic,
								methodName, null);
					}
				} else if (methodName != null && !NO_METHOD_CALL.equals(methodName)) {
						
					forward = (String) MethodUtils.invokeExactMethod(logic,
							methodName, null);
				}
				
				// When an interceptor invoker is present it produces the response itself, so null
				// is returned and Struts performs no forward.
				if (null != ParameterWrapper.getWrapper()
						.getForwardInterceptorInvoker()) {
					ParameterWrapper.getWrapper().getForwardInterceptorInvoker()
							.pack();
					ParameterWrapper.getWrapper().getForwardInterceptorInvoker()
							.forward();
					return null;
				}
				
			}

		} catch (Exception e) {
			handleExcption(e);
		}		
		// If handleExcption returns normally, this still uses whatever forward name was set before
		// the exception, which is "success" by default.
		ActionForward forwards = mapping.findForward(forward);
		if(ParameterWrapper.getWrapper().getAdditionalUrlParameter()!=null && forwards!=null && forwards.getPath()!=null){			
			String path = forwards.getPath();
			// Example: "/list.jsp?x=1" with extra "y=2" becomes "/list.jsp?x=1&y=2", and
			// "/list.jsp" becomes "/list.jsp?y=2"; the redirect flag is kept.
			if(path.indexOf("?")>0){
				path = path + "&" + ParameterWrapper.getWrapper().getAdditionalUrlParameter();
			}else{
				path = path + "?" + ParameterWrapper.getWrapper().getAdditionalUrlParameter();
			}
			return new ActionForward(path,forwards.getRedirect());
		}else{
			return forwards;
		}
	}

	public void setLogic(ILogic logic) {
		this.logic = logic;
	}

	public ILogic getLogic() {
		return logic;
	}
}

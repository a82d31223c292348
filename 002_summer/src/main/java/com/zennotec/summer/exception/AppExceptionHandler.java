/*
 * Struts exception handler that turns a BaseException into an ActionMessage built from the
 * exception's message key and arguments. It stores both the message and the exception in the
 * request and returns the configured path or the mapping's input page. Any other exception is left
 * to the default Struts handling.
 */
package com.zennotec.summer.exception;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ExceptionHandler;
import org.apache.struts.config.ExceptionConfig;

/**
 * Struts异常处理器: BaseException以其消息key和参数保存到请求中并转向,
 * 其他异常按Struts缺省方式处理.
 */
public class AppExceptionHandler extends ExceptionHandler {

	public ActionForward execute(Exception ex, ExceptionConfig ae, ActionMapping mapping,
			ActionForm formInstance, HttpServletRequest request, HttpServletResponse response)
			throws ServletException {
		if (!(ex instanceof BaseException)) {
			return super.execute(ex, ae, mapping, formInstance, request, response);
		}
		BaseException be = (BaseException) ex;
		// A path on the exception config takes priority; otherwise the user is sent back to the
		// mapping's input form.
		ActionForward forward = ae.getPath() != null ? new ActionForward(ae.getPath())
				: mapping.getInputForward();
		request.setAttribute(BaseException.GLOBAL_ERROR_KEY, be);
		request.setAttribute(Globals.EXCEPTION_KEY, ex);
		Object[] args = be.getMessageArgs();
		// Null or empty arguments give a message made of the key alone, so messages without
		// placeholders need no array.
		ActionMessage error = (args != null && args.length > 0) ? new ActionMessage(
				be.getMessageKey(), args) : new ActionMessage(be.getMessageKey());
		// storeException saves the message in the request or the session, depending on the scope
		// named by the config.
		storeException(request, be.getMessageKey(), error, forward, ae.getScope());
		return forward;
	}
}

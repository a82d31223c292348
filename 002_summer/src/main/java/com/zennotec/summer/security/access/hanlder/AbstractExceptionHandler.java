/*
 * Turns a denied access into a response, for access handlers that extend this class. Action
 * requests call handleActionException, which puts the exception's message into the request's
 * Struts error messages and then forwards to the configured exceptionForward. Ajax requests call
 * handleAjaxException, which writes an XML result describing the exception. The exceptionForward
 * property should be set before an action exception is handled, because it is the forward target.
 */
package com.zennotec.summer.security.access.hanlder;

import com.zennotec.summer.exception.AppException;
import com.zennotec.summer.exception.AppExceptionHandler;
import com.zennotec.summer.exception.BaseException;
import com.zennotec.summer.security.access.Handler;
import com.zennotec.summer.security.access.HandlerContext;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.action.ExceptionHandler;

public abstract class AbstractExceptionHandler extends Handler {

	protected ExceptionHandler exceptionHanlder = new AppExceptionHandler();
	private String exceptionForward = null;

	public String getExceptionForward() {
		return exceptionForward;
	}

	public void setExceptionForward(String exceptionForward) {
		this.exceptionForward = exceptionForward;
	}

	/**
	 * Only a BaseException gets its message stored; any other exception still forwards, just
	 * without a message. A failure while storing or forwarding is logged and rethrown to the
	 * caller.
	 */
	public void handleActionException(HandlerContext context, Exception exp) throws Exception {
		try {
			if (exp instanceof BaseException) {
				sotreErroMessage(context, (BaseException) exp);
			}
			doForward(exceptionForward, context);
		} catch (Exception e) {
			logger.error(e);
			throw e;
		}
	}

	public void handleAjaxException(HandlerContext context, Exception exp) {

		// Anything that is not an AppException produces no response body at all.
		if (!(exp instanceof AppException)) {
			return;
		}

		try {
			com.zennotec.summer.exception.AppException appe = (com.zennotec.summer.exception.AppException) exp;

			// Produces e.g. <result type="exception"><exception type="T">ajax text and error
			// stack</exception></result>, with the text resolved from the servlet context's
			// message resources.
			StringBuffer sbuff = new StringBuffer();
			sbuff.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			sbuff.append("<result type=\"").append("exception").append("\">");

			sbuff.append("<exception type=\"").append(appe.getType()).append("\">");
			sbuff.append(appe.getAjaxString(getMessageResources(context.getServletContext())))
				.append(appe.getAjaxErrorStack());

			sbuff.append("</exception></result>");

			HttpServletResponse response = context.getResponse();
			// The content type carries the charset and is set before getWriter, because the
			// servlet API applies the encoding only to a writer obtained afterwards.
			response.setContentType("text/xml; charset=UTF-8");
			response.getWriter().write(sbuff.toString());
		} catch (IOException e) {
			logger.error("ajax access", e);
		}
	}

	protected void sotreErroMessage(HandlerContext context, BaseException ex) {
		HttpServletRequest req = context.getRequest();
		// The raw exception is also kept under "SUMMER_EX" so a view can reach more than the
		// message.
		req.setAttribute("SUMMER_EX", ex);

		ActionMessage error = null;
		Object[] exArgs = ex.getMessageArgs();

		// Message arguments are passed only when the array is non-null and non-empty; otherwise
		// the key alone is used.
		if (null != exArgs && exArgs.length > 0) {
			error = new ActionMessage(ex.getMessageKey(), exArgs);
		} else {
			error = new ActionMessage(ex.getMessageKey());
		}

		// Reuses any ActionMessages already in the request so earlier errors are kept. The new
		// message is added under its own message key.
		ActionMessages errors = (ActionMessages) req.getAttribute(Globals.ERROR_KEY);

		if (errors == null) {
			errors = new ActionMessages();
			req.setAttribute(Globals.ERROR_KEY, errors);
		}
		errors.add(ex.getMessageKey(), error);
	}
}

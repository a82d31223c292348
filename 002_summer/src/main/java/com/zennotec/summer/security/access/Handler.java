/*
 * Base for commons-chain commands that decide whether a request may reach its resource. execute
 * casts the chain context to HandlerContext and passes it to the subclass's handleAccess. It
 * inverts the answer so that a refusal stops the chain. Subclasses can evaluate EL expressions
 * against the request with evaluate, and send the request to another path with doForward, which
 * reads the servlet context and response held by that same HandlerContext.
 */
package com.zennotec.summer.security.access;

import com.zennotec.summer.security.access.hanlder.RequestParameterResolver;

import java.io.IOException;

import javax.servlet.RequestDispatcher;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.el.ELException;
import javax.servlet.jsp.el.ExpressionEvaluator;

import org.apache.commons.chain.Command;
import org.apache.commons.chain.Context;
import org.apache.commons.el.ExpressionEvaluatorImpl;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.util.MessageResources;

/**
 * 处理请求的资源是否可访问
 * 
 */
public abstract class Handler implements Command {
	public static final String HANDLE_RESULT = Handler.class.getName();

	/**
	 * Built from getClass(), so each subclass logs under its own class name.
	 */
	protected Log logger = LogFactory.getLog(getClass());
	protected ExpressionEvaluator elEvaluator = new ExpressionEvaluatorImpl();

	protected String id = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/* (non-Javadoc)
	 * @see org.apache.commons.chain.Command#execute(org.apache.commons.chain.Context)
	 */
	public boolean execute(Context context) throws Exception {
		HandlerContext hContext = (HandlerContext) context;

		// A commons-chain command that returns true ends the chain, so false from handleAccess
		// (access refused) stops the remaining handlers.
		return !handleAccess(hContext);
	}

	protected Object evaluate(String pExpressionString, Class pExpectedType,
			HttpServletRequest request) throws ELException {
		// No function mapper is passed, so expressions may use variables, resolved through a
		// RequestParameterResolver over this request, but not EL functions.
		return elEvaluator.evaluate(pExpressionString, pExpectedType,
				new RequestParameterResolver(request), null);
	}

	protected void doForward(String uri, HandlerContext context)
			throws IOException, ServletException {
		RequestDispatcher rd = context.getServletContext()
				.getRequestDispatcher(uri);

		// getRequestDispatcher yields null when no dispatcher exists for the path; the error text
		// comes from the Struts message key requestDispatcher with the uri as its argument.
		if (rd == null) {
			context.getResponse().sendError(
					HttpServletResponse.SC_INTERNAL_SERVER_ERROR,
					getMessageResources(context.getServletContext()).getMessage(
							"requestDispatcher", uri));
			return;
		}

		rd.forward(context.getRequest(), context.getResponse());
	}

	protected MessageResources getMessageResources(ServletContext servletContext) {
		return (MessageResources) servletContext
				.getAttribute(Globals.MESSAGES_KEY);
	}

	/**
	 * 请求的资源是否可访问
	 * 
	 * @param context
	 *            HandlerContext
	 * @return boolean
	 * @throws Exception
	 */
	protected abstract boolean handleAccess(HandlerContext context)
			throws Exception;
}

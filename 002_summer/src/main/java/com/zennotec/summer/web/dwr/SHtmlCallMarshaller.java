/*
 * Lets DWR decode an inbound HTML call as usual, then copies the same request's batch parameters
 * into the current ParameterWrapper through RequestParser4Dwr. setParser4Dwr must be called before
 * any request that carries a batch attribute, or the parse call fails on a null parser.
 */
package com.zennotec.summer.web.dwr;

import com.zennotec.summer.web.action.ParameterWrapper;

import java.io.IOException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.directwebremoting.dwrp.Batch;
import org.directwebremoting.dwrp.HtmlCallMarshaller;
import org.directwebremoting.extend.Calls;
import org.directwebremoting.extend.ServerException;

/**
 * Override for summer.
 * 
 * @see org.directwebremoting.dwrp.HtmlCallMarshaller
 */
public class SHtmlCallMarshaller extends HtmlCallMarshaller {

	private RequestParser4Dwr parser4Dwr = null;
	
	/**
	 * @param parser4Dwr p
	 */
	public void setParser4Dwr(RequestParser4Dwr parser4Dwr) {
		this.parser4Dwr = parser4Dwr;
	}
	
	public Calls marshallInbound(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServerException {
		// The superclass runs first, so if it throws, the wrapper is never filled.
		Calls rtCalls = super.marshallInbound(request, response);
		Batch batch = (Batch) request
				.getAttribute("org.directwebremoting.dwrp.batch");
		// If no batch attribute exists, the wrapper is left unchanged and the calls are still
		// returned.
		if (batch != null) {
			parser4Dwr.parse(request, batch, ParameterWrapper.getWrapper());
		}
		return rtCalls;
	}
}

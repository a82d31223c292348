/*
 * Base for the console's web-service endpoints. It reads the calling client's IP from the current
 * Axis request and stamps it onto an InService as inner data items, together with the interface
 * type that each subclass supplies through type().
 */
package com.zennotec.summer.component.exchange.console.service;

import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.InnerDataSymbol;

import javax.servlet.http.HttpServletRequest;

import org.apache.axis.MessageContext;
import org.apache.axis.transport.http.HTTPConstants;

public abstract class AbstractService {

	protected void setCallerInfo(InService in){
		String call = this.getServiceCallerIp();
		String ciKey = InnerDataSymbol._CALLER_INFO.toString();
		DataItem ci = DataItem.valueOf(ciKey, call);
		in.put(ci);
		String siKey = InnerDataSymbol._SERVICE_INTERFACE.toString();
		DataItem si = DataItem.valueOf(siKey, this.type());
		in.put(si);
	}

	/**
	 * Works only on the thread serving an Axis HTTP call. Elsewhere the current MessageContext is
	 * absent and this throws.
	 */
	protected String getServiceCallerIp() {
		MessageContext mc = MessageContext.getCurrentContext();
		HttpServletRequest request = (HttpServletRequest) mc.getProperty(HTTPConstants.MC_HTTP_SERVLETREQUEST);
		return request.getRemoteAddr();
	}
	
	protected abstract String type();
}

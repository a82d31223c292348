/*
 * Forwards a raw request string to the service bus from ExchangePlatformInit, tagged with the
 * web_service interface type and the caller's remote address, and reports any failure as the fixed
 * reply "Service error".
 */
package com.zennotec.summer.component.exchange.console.service;

import com.zennotec.exchangeplatform.service.call.ServiceInterfaceType;
import com.zennotec.exchangeplatform.service.unit.ServiceBus;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

public class APIService extends AbstractService{
	
	public String call(String in){
		ServiceBus serviceBus = ExchangePlatformInit.getServiceBus();
		try {
			// Inside the try, so calling this outside an Axis HTTP call also ends in "Service
			// error".
			String call = this.getServiceCallerIp();
			return serviceBus.service(in, this.type(),call);
		} catch (Exception e) {
			e.printStackTrace();
			return "Service error";
		}
	}
	
	@Override
	protected String type() {
		return ServiceInterfaceType.web_service.toString();
	}

}

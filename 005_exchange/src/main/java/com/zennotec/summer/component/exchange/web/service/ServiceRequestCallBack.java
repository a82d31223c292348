/*
 * Answers data-entity requests by passing the payload to the platform's service bus and returning
 * the bus's reply in a new entity. ExchangePlatformInit registers it on the exchange context, so
 * the platform must exist before a request arrives.
 */
package com.zennotec.summer.component.exchange.web.service;

import com.zennotec.exchangeplatform.service.call.ServiceInterfaceType;
import com.zennotec.exchangeplatform.service.unit.ServiceBus;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityRequestCallBack;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeDataEntity;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

public class ServiceRequestCallBack implements IDataEntityRequestCallBack{

	/**
	 * Parameter keys: the request payload is read under IN_SERVER and the reply is stored under
	 * OUT_SERVER.
	 */
	public static String IN_SERVER = "_IN_SERVER";
	public static String OUT_SERVER = "_OUT_SERVER";

	@Override
	public IDataEntity request(IDataEntity data, HandlerContext context) throws Exception {
		String si = ServiceInterfaceType.exchange_service.toString();
		ExchangeDataEntity ede = ExchangeDataEntity.valueOf(data);
		String in = ede.getParameter(IN_SERVER).toString();
		ServiceBus bus = ExchangePlatformInit.getServiceBus();
		String out = bus.service(in, si, context.getRemoteHost());
		ExchangeDataEntity ackEde = new ExchangeDataEntity();
		ackEde.putParameter(OUT_SERVER, out);
		return ackEde;
	}
}

/*
 * The contract for a unit that the bus hands a request to, along with the symbol it was registered
 * under; the unit writes its answers into out.
 */
package com.zennotec.exchangeplatform.service.unit;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.OutService;

/**
 * 服务总线上的一个服务单元: 处理 _SERVICE 为其符号的请求
 */
public interface IServiceUnit {

	/**
	 * The item id under which units place their single answer value.
	 */
	String OUT_SERVICE_INFO = "O_SERVICE_INFO";

	void service(PlatformContext context, String symbol, InService in, OutService out) throws Exception;
}

/*
 * Calls another platform's service bus. Each call builds a fresh ExchangeClient for the target URL
 * and attaches this platform's exchange context. It then hands the service symbol and the id/value
 * pairs to ServiceBus.call. heartBeat is one such fixed call, which reports this platform's
 * domain, HTTP and HTTPS ports, web root and heartbeat period to the center.
 */
package com.zennotec.exchangeplatform.center;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.service.common.CenterServiceSymbol;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.unit.ServiceBus;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeClient;

import java.util.Map;

/**
 * 中心与子服务器互相调用对方的服务总线: 请求经对方的 DistributeService (_IN_SERVER) 送达
 */
public class CenterClient {

	/**
	 * 子服务器的心跳: 告知中心本平台的名称和键(网络标识), DistributeService 的端口和上下文根, 心跳周期
	 */
	public static void heartBeat(PlatformContext context, String url) throws Exception {
		DestConfig d = context.localConfig().getDestConfig();
		// The domain goes out as both I_NAME and I_KEY, so the center keys this sub-server by its
		// domain.
		call(context, url, CenterServiceSymbol.sub_server_heartbeat, "I_NAME", d.getDomain(), "I_KEY", d.getDomain(),
				"I_PORT", d.getLocalHttpPort(), "I_HTTPS_PORT", d.getLocalHttpsPort(), "I_WEB_ROOT", d.getLocalWebRoot(),
				"I_HEART_BEAT", context.localConfig().getCenterConfig().getCenterHeartbeatPeriod());
	}

	/**
	 * 调用 url 处平台的服务; params 为数据项的 id 与值. 应答中的异常抛出.
	 */
	public static Map<String, DataItem> call(PlatformContext context, String url, CenterServiceSymbol symbol, Object... params)
			throws Exception {
		// A new client is built on every call; nothing is kept between calls.
		ExchangeClient client = new ExchangeClient(url);
		client.setExchangeContext(context.getExchangeContext());
		return ServiceBus.call(context, client, symbol, params);
	}
}

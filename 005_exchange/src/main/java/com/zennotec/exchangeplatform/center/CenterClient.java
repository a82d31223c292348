package com.zennotec.exchangeplatform.center;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.service.common.CenterServiceSymbol;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.DataItems;
import com.zennotec.exchangeplatform.service.io.InnerDataSymbol;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityResponseCallBack;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeClient;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeDataEntity;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;
import com.zennotec.summer.component.exchange.web.service.ServiceRequestCallBack;

import java.util.LinkedHashMap;
import java.util.Map;

import org.dom4j.DocumentHelper;

/**
 * 中心与子服务器互相调用对方的服务总线: 请求经对方的 DistributeService (_IN_SERVER) 送达
 */
public class CenterClient {

	/**
	 * 子服务器的心跳: 告知中心本平台的名称和键(网络标识), DistributeService 的端口和上下文根, 心跳周期
	 */
	public static void heartBeat(PlatformContext context, String url) throws Exception {
		DestConfig d = context.localConfig().getDestConfig();
		call(context, url, CenterServiceSymbol.sub_server_heartbeat, "I_NAME", d.getDomain(), "I_KEY", d.getDomain(),
				"I_PORT", d.getLocalHttpPort(), "I_HTTPS_PORT", d.getLocalHttpsPort(), "I_WEB_ROOT", d.getLocalWebRoot(),
				"I_HEART_BEAT", context.localConfig().getCenterConfig().getCenterHeartbeatPeriod());
	}

	/**
	 * 调用 url 处平台的服务; params 为数据项的 id 与值. 应答中的异常抛出.
	 */
	public static Map<String, DataItem> call(PlatformContext context, String url, CenterServiceSymbol symbol, Object... params)
			throws Exception {
		Map<String, DataItem> items = new LinkedHashMap<String, DataItem>();
		items.put("_SERVICE", DataItem.valueOf(InnerDataSymbol._SERVICE.toString(), symbol.toString()));
		items.put("_AUTHENTICATION", DataItem.valueOf(InnerDataSymbol._AUTHENTICATION.toString(),
				context.localConfig().getGlobalConfig().getAuthentication()));
		for (int i = 0; i < params.length; i += 2) {
			items.put((String) params[i], DataItem.valueOf((String) params[i], params[i + 1]));
		}
		ExchangeClient client = new ExchangeClient(url);
		client.setExchangeContext(context.getExchangeContext());
		ExchangeDataEntity in = new ExchangeDataEntity();
		in.putParameter(ServiceRequestCallBack.IN_SERVER, DataItems.write(items, null));
		final Object[] out = new Object[1];
		client.transferData(in, new IDataEntityResponseCallBack() {
			public void response(IDataEntity data, HandlerContext hc) throws Exception {
				out[0] = ExchangeDataEntity.valueOf(data).getParameter(ServiceRequestCallBack.OUT_SERVER);
			}
		});
		if (out[0] == null) {
			throw new Exception(url + " gave no answer");
		}
		String exception = DocumentHelper.parseText(out[0].toString()).getRootElement().attributeValue("exception");
		if (exception != null) {
			throw new Exception(exception);
		}
		return DataItems.read(out[0].toString());
	}
}

/*
 * Routes each incoming request to a service unit by its _SERVICE symbol, and through call sends
 * requests to another platform's bus. The constructor registers one shared unit instance for every
 * symbol of each symbol enum, plus TransferServiceUnit for transfer_data; a later put would
 * replace an earlier one if two enums shared a name. service(InService) checks the caller's
 * authentication string against the global config before the lookup, and any failure is logged and
 * placed in the reply rather than thrown. The string form decodes DataItems, adds the interface
 * type and caller address, and encodes the reply together with its exception.
 */
package com.zennotec.exchangeplatform.service.unit;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.service.common.CenterServiceSymbol;
import com.zennotec.exchangeplatform.service.common.EPConsoleServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.common.MTDClientServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.common.TransferClientServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.common.TransferServiceSymbol;
import com.zennotec.exchangeplatform.service.exception.ServiceException_1_X;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.DataItems;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.InnerDataSymbol;
import com.zennotec.exchangeplatform.service.io.OutService;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityResponseCallBack;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeClient;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeDataEntity;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;
import com.zennotec.summer.component.exchange.web.service.ServiceRequestCallBack;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.log4j.Logger;
import org.dom4j.DocumentHelper;

/**
 * 服务总线: 校验 _AUTHENTICATION 与全局配置的认证串, 按 _SERVICE 交给对应的服务单元.
 * 服务失败时应答中带有异常.
 */
public class ServiceBus {
	private static final Logger LOG = Logger.getLogger(ServiceBus.class);

	private final PlatformContext context;
	/**
	 * Keyed by symbol name; filled only in the constructor and only read afterwards.
	 */
	private final Map<String, IServiceUnit> units = new HashMap<String, IServiceUnit>();

	public ServiceBus(PlatformContext context) {
		this.context = context;
		IServiceUnit ep = new EPConsoleServiceUnit();
		for (EPConsoleServiceSymbol_1_X s : EPConsoleServiceSymbol_1_X.values()) {
			units.put(s.toString(), ep);
		}
		IServiceUnit transfer = new TransferClientServiceUnit();
		for (TransferClientServiceSymbol_1_X s : TransferClientServiceSymbol_1_X.values()) {
			units.put(s.toString(), transfer);
		}
		IServiceUnit mdt = new MDTClientServiceUnit();
		for (MTDClientServiceSymbol_1_X s : MTDClientServiceSymbol_1_X.values()) {
			units.put(s.toString(), mdt);
		}
		units.put(TransferServiceSymbol.transfer_data.toString(), new TransferServiceUnit());
		IServiceUnit center = new CenterServiceUnit();
		for (CenterServiceSymbol s : CenterServiceSymbol.values()) {
			units.put(s.toString(), center);
		}
	}

	public OutService service(InService in) throws Exception {
		OutService out = new OutService();
		// String.valueOf turns a missing symbol into 'null', so the lookup ends in a 'No service
		// [null]' error rather than a NullPointerException.
		String symbol = String.valueOf(in.get(InnerDataSymbol._SERVICE.toString()));
		try {
			String auth = context.localConfig().getGlobalConfig().getAuthentication();
			// A null configured string rejects every request, and the comparison is exact.
			if (auth == null || !auth.equals(in.get(InnerDataSymbol._AUTHENTICATION.toString()))) {
				throw new ServiceException_1_X("Authentication failed");
			}
			IServiceUnit unit = units.get(symbol);
			if (unit == null) {
				throw new ServiceException_1_X("No service [" + symbol + "]");
			}
			// Items a unit has already put into out before failing stay in the reply, alongside
			// the exception.
			unit.service(context, symbol, in, out);
		} catch (Exception e) {
			// Only the message is logged, not the stack trace.
			LOG.warn("Service [" + symbol + "] from " + in.get(InnerDataSymbol._CALLER_INFO.toString()) + ": " + e.getMessage());
			out.setException(e);
		}
		return out;
	}

	/**
	 * 字符串形式: in 与应答均为 DataItems 的形式
	 */
	public String service(String in, String interfaceType, String callerIp) throws Exception {
		InService is = new InService(context);
		for (DataItem di : DataItems.read(in).values()) {
			is.put(di);
		}
		is.put(DataItem.valueOf(InnerDataSymbol._SERVICE_INTERFACE.toString(), interfaceType));
		// Added after the decoded items; _CALLER_INFO is what the center heartbeat and the
		// transfer receive cases record as the caller.
		is.put(DataItem.valueOf(InnerDataSymbol._CALLER_INFO.toString(), callerIp));
		OutService out = service(is);
		return DataItems.write(out.getDataItems(), out.getException());
	}

	/**
	 * 调用另一个平台的服务总线: 请求经 client 所连的 DistributeService (_IN_SERVER) 送达, 带本平台的认证串;
	 * params 为数据项的 id 与值(值为 null 的不送). 应答中的异常抛出.
	 */
	public static Map<String, DataItem> call(PlatformContext context, ExchangeClient client, Object symbol, Object... params)
			throws Exception {
		// LinkedHashMap keeps _SERVICE and _AUTHENTICATION first and the params in the order
		// given.
		Map<String, DataItem> items = new LinkedHashMap<String, DataItem>();
		items.put("_SERVICE", DataItem.valueOf(InnerDataSymbol._SERVICE.toString(), symbol.toString()));
		items.put("_AUTHENTICATION", DataItem.valueOf(InnerDataSymbol._AUTHENTICATION.toString(),
				context.localConfig().getGlobalConfig().getAuthentication()));
		// params alternate id and value, e.g. ('I_NAME', n, 'I_PORT', p) gives two items; an odd
		// count throws ArrayIndexOutOfBoundsException when the last id has no value.
		for (int i = 0; i < params.length; i += 2) {
			items.put((String) params[i], DataItem.valueOf((String) params[i], params[i + 1]));
		}
		ExchangeDataEntity in = new ExchangeDataEntity();
		in.putParameter(ServiceRequestCallBack.IN_SERVER, DataItems.write(items, null));
		// The one-slot array lets the callback hand back the reply; it is read right after
		// transferData returns, so a reply delivered later counts as no answer.
		final Object[] out = new Object[1];
		client.transferData(in, new IDataEntityResponseCallBack() {
			public void response(IDataEntity data, HandlerContext hc) throws Exception {
				out[0] = ExchangeDataEntity.valueOf(data).getParameter(ServiceRequestCallBack.OUT_SERVER);
			}
		});
		if (out[0] == null) {
			throw new Exception(client.getNetAddress().getUrl() + " gave no answer");
		}
		// The reply is parsed as XML, and an 'exception' attribute on its root element becomes a
		// thrown Exception with that text.
		String exception = DocumentHelper.parseText(out[0].toString()).getRootElement().attributeValue("exception");
		if (exception != null) {
			throw new Exception(exception);
		}
		return DataItems.read(out[0].toString());
	}
}

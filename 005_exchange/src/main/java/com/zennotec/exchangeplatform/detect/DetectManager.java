/*
 * Chooses a detect center for a key. The local center name gives a new LocalDetectCenter, a
 * registered sub-server gives a SubServerDetectCenter, and any other key gives null. connect is
 * the connection test both centers share, and it builds one result line from the shared prefixes.
 */
package com.zennotec.exchangeplatform.detect;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.center.SubServer;
import com.zennotec.exchangeplatform.common.CommonConst;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeClient;
import com.zennotec.summer.component.dataexchange.exchange.client.action.ConnectTestAction;

/**
 * 检测中心的管理: 本地平台(CommonConst.LOCAL_CENTER_NAME)或以键登记的子服务器的检测中心
 */
public class DetectManager {
	static final String OK = "检测[成功] ";
	static final String FAILED = "检测[失败] ";

	private final PlatformContext context;

	public DetectManager(PlatformContext context) {
		this.context = context;
	}

	/**
	 * 键对应的检测中心; 未知的键为 null
	 */
	public IDetectCenter get(String key) {
		if (CommonConst.LOCAL_CENTER_NAME.equals(key)) {
			return new LocalDetectCenter(context);
		}
		SubServer ss = context.getSubServerManager().get(key);
		return ss == null ? null : new SubServerDetectCenter(context, ss);
	}

	/**
	 * 对 url 处的 DistributeService 做连接测试
	 */
	static String connect(PlatformContext context, String what, String url) {
		// Exceptions thrown while building the client or during the call become the failure reason
		// and never leave connect. For example, a refused connection yields FAILED, what, the url,
		// then ": " and the exception text.
		String reason;
		try {
			ExchangeClient client = new ExchangeClient(url);
			client.setExchangeContext(context.getExchangeContext());
			reason = client.doAction(new ConnectTestAction()).isOk() ? null : "连接测试未通过";
		} catch (Exception e) {
			reason = e.toString();
		}
		return reason == null ? OK + what + " " + url : FAILED + what + " " + url + ": " + reason;
	}
}

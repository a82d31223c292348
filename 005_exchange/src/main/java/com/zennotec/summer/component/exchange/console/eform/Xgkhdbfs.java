/*
 * Reads the ClientInfo for the "receiver" parameter from the platform context, and saves a new
 * thread count for it.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.util.ParamUtil;
import com.zennotec.exchangeplatform.clientinfo.ClientInfo;
import com.zennotec.exchangeplatform.clientinfo.ClientInfoUtils;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

/**
 * 客户端管理
 * 执行修改线程数的操作
 * 
 */
public class Xgkhdbfs extends LogicClass {

	public Xgkhdbfs() {
	}

	public Object ds_rs1(IQueryInfo qp) {
		String receiver = ParamUtil.getString("receiver");
		ClientInfo clientInfo = ExchangePlatformInit.getContext().getClientInfoUtils().getClient(receiver);
		return clientInfo;
	}

	/**
	 * Parses "threadNum" with Integer.valueOf, marks the client as server-configured and stores it
	 * again through addClient. For example, "4" sets 4 and returns "ok", while "four" returns
	 * "error". Exceptions other than NumberFormatException are not caught here.
	 */
	public Object button4e4e1_onClickServer(Item item) {
		try {
			String receiver = ParamUtil.getString("receiver");
			String threadNum = ParamUtil.getString("threadNum");
			ClientInfoUtils clientInfoUtils = ExchangePlatformInit.getContext().getClientInfoUtils();
			ClientInfo clientInfo = clientInfoUtils.getClient(receiver);
			clientInfo.setThreadNum(Integer.valueOf(threadNum));
			clientInfo.setServerConfig(true);
			clientInfoUtils.addClient(clientInfo);
			return "ok";
		} catch (NumberFormatException e) {
			return "error";
		}
		
	}
	
}

/*
 * Returns the client information list from the platform's shared ClientInfoUtils as the form's
 * dataset, with no parameters, filtering or paging applied here.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.exchangeplatform.clientinfo.ClientInfoUtils;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

public class Khdxx extends LogicClass {

	private ClientInfoUtils clientInfoUtils = ExchangePlatformInit.getContext().getClientInfoUtils();

	public Object ds_rs1(IQueryInfo qp) {
		return clientInfoUtils.getClientInfoList();
	}

}

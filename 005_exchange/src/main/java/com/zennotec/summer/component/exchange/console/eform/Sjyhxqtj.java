/*
 * Lists the per-data-user statistics of one platform, looked up by the platform request parameter
 * in the shared StatisticsManager. An unknown platform gives an empty list rather than null.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.exchangeplatform.statistics.DataUserSet;
import com.zennotec.exchangeplatform.statistics.PlatformSet;
import com.zennotec.exchangeplatform.statistics.StatisticsManager;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.util.ArrayList;
import java.util.List;

public class Sjyhxqtj extends LogicClass {

	private StatisticsManager sm = ExchangePlatformInit.getContext().getStatisticsManager();

	public Object ds_rs1(IQueryInfo qp) {
		String p = getParamString("platform");
		List<DataUserSet> list = new ArrayList<DataUserSet>();
		PlatformSet ps = sm.platforms().get(p);
		if (ps != null) {
			// Copies the DataUserSet values into the new list, so the grid does not hold the map's
			// live view.
			list.addAll(ps.dataUser().values());
		}
		return list;
	}

}

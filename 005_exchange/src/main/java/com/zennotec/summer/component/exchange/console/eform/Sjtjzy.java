/*
 * Backs the platform statistics page. ds_rs1 lists the PlatformSet entries held by the shared
 * StatisticsManager, and btnCal_onClickServer recomputes them over the requested start and end
 * dates. The page is expected to read the grid after a calculation has run.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.statistics.PlatformSet;
import com.zennotec.exchangeplatform.statistics.StatisticsManager;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sjtjzy extends LogicClass {

	/**
	 * Resolved once when the instance is created, from the platform context shared by the other
	 * console pages.
	 */
	private StatisticsManager sm = ExchangePlatformInit.getContext().getStatisticsManager();

	public Object ds_rs1(IQueryInfo qp) {

		List<PlatformSet> list = new ArrayList<PlatformSet>();
		// Copies the map's values into a new list, so the grid gets a list and not the map's live
		// values view.
		list.addAll(sm.platforms().values());

		return list;
	}

	public Object btnCal_onClickServer(Item item) {
		Map<String, Object> result = new HashMap<String, Object>();
		try {
            Date from = getParamDate("start");
            Date to = getParamDate("end");
			sm.statistics(from, to);
			result.put("ok", "true");
			result.put("msg", "统计成功");
		} catch (Throwable e) {
			e.printStackTrace();
			result.put("ok", "false");
			result.put("msg", "统计失败");
			sm.clear();
		}
		return result;
	}
}

/*
 * Builds the data sets and display hooks for a status monitoring page of one exchange platform,
 * which the "platformkey" request parameter selects. ds_statusRs yields one row per status set.
 * ds_subStatusRs flattens every set into one row per status, tagged with its set's id and a
 * formatted update time. The onShow hooks read the row being rendered through
 * DataSetManager.getCurrentData, so they depend on a data set row being current when called.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.DataSetManager;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.status.IStatus;
import com.zennotec.exchangeplatform.status.IStatusCenter;
import com.zennotec.exchangeplatform.status.IStatusSet;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Ptztxx extends LogicClass {

	public Object ds_statusRs(IQueryInfo qp) {
		List<Map> result = new ArrayList<Map>();
		try {
			String key = getParamString("platformkey");
			IStatusCenter center = ExchangePlatformInit.getContext().getStatusCenterManager().getStatusCenter(key);
			// When no status center exists for this key, the method returns an empty list rather
			// than an error.
			if (center == null) {
				return result;
			}
			List<IStatusSet> list = center.getStatusSetList();
			for (IStatusSet statusInfo : list) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("name", statusInfo.name());
				map.put("id", statusInfo.id());
				map.put("describe", formatDescribe(statusInfo.describe()));
				result.add(map);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Failures are printed and rethrown unchecked, so the page gets an error instead of a
			// partial list.
			throw new RuntimeException(e);
		}
		return result;
	}

	/**
	 * Null gives an empty string. Otherwise each newline becomes "</br>" and the whole text is
	 * wrapped in red, so "a\nb" becomes <font color="red">a</br>b</font>.
	 */
	private String formatDescribe(String d) {
		if (d == null)
			return "";
		String des = d.replace("\n", "</br>");
		return "<font color=\"red\">" + des + "</font>";
	}

	public void faStringStatus_onShow(Item item) {
		Map map = (Map) DataSetManager.getCurrentData();
		item.set("label", map.get("name"));
		// Only rows from ds_subStatusRs carry "datetime", so rows from ds_statusRs get a label
		// with no update-time suffix.
		Object date = map.get("datetime");
		if (date != null) {
			item.set("suffixLabel",
					"[更新时间:" + map.get("datetime") + "]");
		}
	}
	
	public Object ds_subStatusRs(IQueryInfo qp) {
		List<Map> result = new ArrayList<Map>();
		String key = getParamString("platformkey");
		IStatusCenter center = ExchangePlatformInit.getContext().getStatusCenterManager().getStatusCenter(key);
		List<IStatusSet> list = center.getStatusSetList();
		for (IStatusSet statusInfo : list) {
			List<IStatus> status = statusInfo.getStatusList();
			for(IStatus s : status) {
				Map<String, String> map = new HashMap<String, String>();
				// This is the parent set's id, not the status's own, so each status row can be
				// matched to its set row from ds_statusRs.
				map.put("id", statusInfo.id());
				map.put("name", s.getName());
				map.put("value", s.status());
				SimpleDateFormat  time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				map.put("datetime", time.format(s.getUpdateDate()));
				result.add(map);
			}
			
		}
		return result;
	}
	
	public void faFieldSet2b994_onShow(Item item) {
		Map map = (Map) DataSetManager.getCurrentData();
		item.set("fieldSetName", map.get("name"));
	}
}

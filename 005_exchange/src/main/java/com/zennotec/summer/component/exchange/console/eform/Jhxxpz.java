package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.platform.ExchangeSystemConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Form for one platform's exchange timing and bandwidth settings, chosen by "platformkey".
 */
public class Jhxxpz extends LogicClass {

	/**
	 * At most one row, and an empty list when there is no config. The keys must match the names
	 * btnExchangeApply_onClickServer reads. For example, "MDTDefaultTimeOut" carries
	 * getMtdTimeOut.
	 */
	public Object ds_rs1(IQueryInfo qp) {
		String key = (String) getParamString("platformkey");
		ExchangeSystemConfig config = EPConfigUtils.getExchangeSystemConfig(key);
		List<Map> result = new ArrayList<Map>();
		if(config != null){
			Map map = new HashMap();
			map.put("taskCheckPeriod", config.getTaskCheckPeriod());
			map.put("taskGetPeriod", config.getTaskGetPeriod());
			map.put("taskTimeout", config.getTaskTimeOut());
			map.put("taskResultTimeout", config.getTaskResultTimeOut());
			map.put("processTimeout", config.getProcessTimeOut());
			map.put("defaultTimeOut", config.getDefaultTimeOut());
			map.put("MDTDefaultTimeOut", config.getMtdTimeOut());
			map.put("netBandwidth", config.getNetBandWidth());
			result.add(map);
		}
		return result;
	}

	/**
	 * Sets every value, saves with update(), then reloads with load(). Any exception, a null
	 * config included, becomes "ok" = "false".
	 */
	public Object btnExchangeApply_onClickServer(Item item) {
		Map result = new HashMap();
		try {
			String key = (String) getParamString("platformkey");
			ExchangeSystemConfig config = EPConfigUtils.getExchangeSystemConfig(key);

			long taskCheckPeriod = (long)getParamLong("taskCheckPeriod");
			long taskGetPeriod = (long)getParamLong("taskGetPeriod");
			long taskTimeout = (long)getParamLong("taskTimeout");
			long taskResultTimeout = (long)getParamLong("taskResultTimeout");
			long processTimeout = (long)getParamLong("processTimeout");
			long defaultTimeOut = (long)getParamLong("defaultTimeOut");
			long MDTDefaultTimeOut = (long)getParamLong("MDTDefaultTimeOut");
			// Bandwidth is read as an int, while the periods and timeouts are longs.
			int  netBandwidth = (int)getParamInt("netBandwidth");

			config.setDefaultTimeOut(defaultTimeOut);
			config.setMtdTimeOut(MDTDefaultTimeOut);
			config.setNetBandWidth(netBandwidth);
			config.setProcessTimeOut(processTimeout);
			config.setTaskCheckPeriod(taskCheckPeriod);
			config.setTaskGetPeriod(taskGetPeriod);
			config.setTaskResultTimeOut(taskResultTimeout);
			config.setTaskTimeOut(taskTimeout);
			config.update();
			config.load();
			result.put("ok", "true");
		} catch (Exception e) {
			e.printStackTrace();
			result.put("ok", "false");
		}
		return result;
	}


}

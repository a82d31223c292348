/*
 * Backs a form for the exchange timing and bandwidth settings of one platform, selected by
 * "platformkey". ds_rs1 exposes the current values as a single-row dataset. The apply handler
 * parses the edited fields as numbers, stores them on the config, and then persists and reloads
 * it.
 */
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

public class Jhxxpz extends LogicClass {

	/**
	 * Yields a single map, or an empty list when no config matches the key. The key
	 * "MDTDefaultTimeOut" carries the value from getMtdTimeOut, and the apply handler reads it
	 * back under that same name.
	 */
	public Object ds_rs1(IQueryInfo qp) {
		String key = getParamString("platformkey");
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
	 * Every field except netBandwidth, which is an int, is read as a long. A parse failure, a
	 * missing config or a failure in update/load is printed and reported as {"ok": "false"}.
	 */
	public Object btnExchangeApply_onClickServer(Item item) {
		Map result = new HashMap();
		try {
			String key = getParamString("platformkey");
			ExchangeSystemConfig config = EPConfigUtils.getExchangeSystemConfig(key);

			long taskCheckPeriod = getParamLong("taskCheckPeriod");
			long taskGetPeriod = getParamLong("taskGetPeriod");
			long taskTimeout = getParamLong("taskTimeout");
			long taskResultTimeout = getParamLong("taskResultTimeout");
			long processTimeout = getParamLong("processTimeout");
			long defaultTimeOut = getParamLong("defaultTimeOut");
			long MDTDefaultTimeOut = getParamLong("MDTDefaultTimeOut");
			int  netBandwidth = getParamInt("netBandwidth");

			config.setDefaultTimeOut(defaultTimeOut);
			config.setMtdTimeOut(MDTDefaultTimeOut);
			config.setNetBandWidth(netBandwidth);
			config.setProcessTimeOut(processTimeout);
			config.setTaskCheckPeriod(taskCheckPeriod);
			config.setTaskGetPeriod(taskGetPeriod);
			config.setTaskResultTimeOut(taskResultTimeout);
			config.setTaskTimeOut(taskTimeout);
			// Writing with update() before load() means the reload returns the values just saved.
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

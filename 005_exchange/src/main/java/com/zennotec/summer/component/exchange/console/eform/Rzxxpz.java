/*
 * Loads and saves the log settings of one exchange platform for three logs (transfer, exchange and
 * audit), each with a file name, level, path and keep days. ds_rs1 fills one form row from
 * LogConfig, and the three level selectors share one option list. btnLogApply_onClickServer reads
 * the same field names back, sets them, then calls update and load. The form's "exchange" fields
 * map to the configuration's event log properties.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.platform.LogConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***  
 *    
 *   日志信息配置
 *    
 */
public class Rzxxpz extends LogicClass {

	public Object transferLevel_dynamicData(Item item) {
		return getLogLevel();
	}

	/**
	 * Builds a new list on each call, ordered from DEBUG up to FATAL_ERROR. The second element of
	 * each pair is the level code stored in LogConfig; the first is the text shown.
	 */
	private List getLogLevel() {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "调试信息", "DEBUG" });
		list.add(new String[] { "常规信息", "INFO" });
		list.add(new String[] { "警告信息", "WARN" });
		list.add(new String[] { "一般错误", "ERROR" });
		list.add(new String[] { "致命错误", "FATAL_ERROR" });
		return list;
	}

	public Object exchangeLevel_dynamicData(Item item) {
		return getLogLevel();
	}

	public Object auditLevel_dynamicData(Item item) {
		return getLogLevel();
	}

	public Object ds_rs1(IQueryInfo qp) {
		String key = getParamString("platformkey");
		LogConfig config = EPConfigUtils.getLogConfig(key);
		List<Map> result = new ArrayList<Map>();
		// No configuration for the key gives an empty list and an empty form.
		if (config != null) {
			Map map = new HashMap();
			map.put("auditName", config.getAuditLogFileName());
			map.put("auditLevel", config.getAuditLogLevel());
			map.put("auditPath", config.getAuditLogPath());
			map.put("auditKeepDays", config.getAuditLogKeepDays());
			map.put("transferName", config.getTransferLogFileName());
			map.put("transferLevel", config.getTransferLogLevel());
			map.put("transferPath", config.getTransferLogPath());
			map.put("transferKeepDays", config.getTransferLogKeepDays());
			map.put("exchangeName", config.getEventLogFileName());
			map.put("exchangeLevel", config.getEventLogLevel());
			map.put("exchangePath", config.getEventLogPath());
			map.put("exchangeKeepDays", config.getEventLogKeepDays());
			result.add(map);
		}
		return result;
	}

	public Object btnLogApply_onClickServer(Item item) {
		Map result = new HashMap<Object, Object>();
		try {
			String key = getParamString("platformkey");
			// If no configuration exists for the key, the first setter throws a
			// NullPointerException and the reply is ok=false.
			LogConfig config = EPConfigUtils.getLogConfig(key);
			// 传输日志
			String logName = getParamString("transferName");
			String logLevel = getParamString("transferLevel");
			int logKeepDays = getParamInt("transferKeepDays");
			String logPath = getParamString("transferPath");
			config.setTransferLogFileName(logName);
			config.setTransferLogLevel(logLevel);
			config.setTransferLogKeepDays(logKeepDays);
			config.setTransferLogPath(logPath);

			// 交换日志
			logName = getParamString("exchangeName");
			logLevel = getParamString("exchangeLevel");
			logKeepDays = getParamInt("exchangeKeepDays");
			logPath = getParamString("exchangePath");
			config.setEventLogFileName(logName);
			config.setEventLogLevel(logLevel);
			config.setEventLogKeepDays(logKeepDays);
			config.setEventLogPath(logPath);

			// 审计日志
			logName = getParamString("auditName");
			logLevel = getParamString("auditLevel");
			logKeepDays = getParamInt("auditKeepDays");
			logPath = getParamString("auditPath");
			config.setAuditLogFileName(logName);
			config.setAuditLogLevel(logLevel);
			config.setAuditLogKeepDays(logKeepDays);
			config.setAuditLogPath(logPath);
			// Any exception before this point skips update and load, and a failure in update or
			// load also ends with ok=false.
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

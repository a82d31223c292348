/*
 * Loads and saves the global configuration of one exchange platform, found through EPConfigUtils
 * by the "platformkey" parameter. ds_rs1 copies the configuration into a single form row, and the
 * dynamicData methods supply {label, value} choices for the select fields.
 * btnGlobalApply_onClickServer reads the same field names back, writes them into the
 * configuration, then calls update and load. The field names must match between ds_rs1 and the
 * save handler, or a load-then-save round trip loses values. The push maximum time is shown in
 * days but stored in milliseconds.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.common.encryption.EncryptionEntity;
import com.zennotec.exchangeplatform.config.platform.GlobalConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Qjpz extends LogicClass {

	public Object ds_rs1(IQueryInfo qp) {
		String key = getParamString("platformkey");
		GlobalConfig config = EPConfigUtils.getGlobalConfig(key);
		List<Map> result = new ArrayList<Map>();
		// A missing configuration yields an empty list, so the form shows no row.
		if (config != null) {
			Map map = new HashMap();
			map.put("receiveType", config.getReceiveType());
			map.put("encryptionClassName", config.getEncryptionClassName());
			map.put("encryptionAESKey", config.getEncryptionAESKey());
			map.put("terminalTaskKeepDays", config.getTerminalTaskKeepDays());
			map.put("authentication", config.getAuthentication());
			map.put("secretLevel", config.getSecretLevel());
			map.put("dataPushCycleTime", config.getDataPushCycleTime());
			// The stored milliseconds are divided by 86,400,000 (1000*3600*24) to show days:
			// 259,200,000 shows as 3.
			map.put("dataPushMaxTime", config.getDataPushMaxTime() / (1000 * 3600 * 24));
			map.put("maxHistoryEventSize", config.getMaxHistoryEventSize());
			map.put("backupTaskKeepDays", config.getBackupTaskKeepDays());
			map.put("backupDataKeepDays", config.getBackupDataKeepDays());
			map.put("filterEventId", config.getFilterEventId());
			map.put("sendTaskPriority", config.getSendTaskPriority());
			map.put("jumpTaskPriority", config.getJumpTaskPriority());
			map.put("jumpAckTaskPriority", config.getJumpAckTaskPriority());
			map.put("ackTaskPriority", config.getAckTaskPriority());
			map.put("pushTaskPriority", config.getPushTaskPriority());
			map.put("maxPerReceiveDataSize", config.getMaxPerReceiveDataSize());
			map.put("filterExeEventId", config.getFilterExeEventId());
			map.put("taskLockSize", config.getTaskLockSize());
			map.put("dataLockSize", config.getDataLockSize());
			
			map.put("startupRecieveDataCheck", config.isStartupRecieveDataCheck());
			map.put("startupListRetoreTask", config.isStartupListRetoreTask());
			result.add(map);
		}
		return result;
	}
	
	/**
	 * Each String[] is {shown label, submitted value}. The values are the receive type codes that
	 * ds_rs1 returns for receiveType.
	 */
	public Object receiveType_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "仅FTP/HTTP", "FTP" });
		list.add(new String[] { "仅MQ", "MQ" });
		list.add(new String[] { "MQ优先", "MQ_FTP" });
		list.add(new String[] { "FTP/HTTP优先", "FTP_MQ" });
		return list;
	}

	public Object btnGlobalApply_onClickServer(Item item) {
		Map result = new HashMap<Object, Object>();
		try {
			
			String key = getParamString("platformkey");
			// If no configuration exists for the key, the first setter call throws a
			// NullPointerException, and the catch turns it into ok=false.
			GlobalConfig config =  EPConfigUtils.getGlobalConfig(key);
			String receiveType = getParamString("receiveType");
			String encryptionClassName = getParamString("encryptionClassName");
			String encryptionAESKey = getParamString("encryptionAESKey");
			int terminalTaskKeepDays = getParamInt("terminalTaskKeepDays");

			String authentication = getParamString("authentication");

			int secretLevel = getParamInt("secretLevel");

			int dataPushCycleTime = getParamInt("dataPushCycleTime");
			int dataPushMaxTime = getParamInt("dataPushMaxTime");
			int mes = getParamInt("maxHistoryEventSize");
			int backupTaskKeepDays = getParamInt("backupTaskKeepDays");
			int backupDataKeepDays = getParamInt("backupDataKeepDays");
			int sendTaskPriority = getParamInt("sendTaskPriority");
			int jumpTaskPriority = getParamInt("jumpTaskPriority");
			int jumpAckTaskPriority = getParamInt("jumpAckTaskPriority");
			int ackTaskPriority = getParamInt("ackTaskPriority");
			int pushTaskPriority = getParamInt("pushTaskPriority");
			String filterEventId = getParamString("filterEventId");
			int maxPerReceiveDataSize = getParamInt("maxPerReceiveDataSize");
			String filterExeEventId = getParamString("filterExeEventId");
			int taskLockSize = getParamInt("taskLockSize");
			int dataLockSize = getParamInt("dataLockSize");
			
			boolean startupRecieveDataCheck = getParamBoolean("startupRecieveDataCheck");
			boolean startupListRetoreTask = getParamBoolean("startupListRetoreTask");
			
			
			config.setAuthentication(authentication);
			config.setReceiveType(receiveType);
			config.setEncryptionClassName(encryptionClassName);
			config.setEncryptionAESKey(encryptionAESKey);
			config.setTerminalTaskKeepDays(terminalTaskKeepDays);
			config.setSecretLevel(secretLevel);

			config.setDataPushCycleTime(dataPushCycleTime);
			// Starting the product from 1L keeps it in long arithmetic. 30 days is 2,592,000,000
			// ms, which exceeds Integer.MAX_VALUE (2,147,483,647) and would wrap if computed in
			// int.
			config.setDataPushMaxTime(1L * dataPushMaxTime * 24 * 3600 * 1000);
			config.setMaxHistoryEventSize(mes);
			config.setBackupTaskKeepDays(backupTaskKeepDays);
			config.setBackupDataKeepDays(backupDataKeepDays);
			config.setFilterEventId(filterEventId);
			config.setSendTaskPriority(sendTaskPriority);
			config.setJumpTaskPriority(jumpTaskPriority);
			config.setAckTaskPriority(ackTaskPriority);
			config.setJumpAckTaskPriority(jumpAckTaskPriority);
			config.setPushTaskPriority(pushTaskPriority);
			config.setMaxPerReceiveDataSize(maxPerReceiveDataSize);
			config.setFilterExeEventId(filterExeEventId);
			config.setTaskLockSize(taskLockSize);
			config.setDataLockSize(dataLockSize);
            config.setStartupListRetoreTask(startupListRetoreTask);
            config.setStartupRecieveDataCheck(startupRecieveDataCheck);
			// An exception from any setter, update or load skips the remaining steps, and the
			// reply carries ok=false instead of propagating.
			config.update();
			config.load();
			result.put("ok", "true");
		} catch (Exception e) {
			 e.printStackTrace();
			result.put("ok", "false");
		}
		return result;
	}

	public Object encryptionClassName_dynamicData(Item item) {
		String key = getParamString("platformkey");
		GlobalConfig config = EPConfigUtils.getGlobalConfig(key);
		// Options follow the map's key iteration order. Each pairs an entry's description with its
		// class name, which is the value ds_rs1 returns for encryptionClassName.
		Map<String, EncryptionEntity> map = config.getEncryptionEntity();
		Set<String> keys = map.keySet();
		List<String[]> list = new ArrayList<String[]>();
		for (String name : keys) {
			EncryptionEntity e = map.get(name);
			list.add(new String[] { e.getDescription(), e.getClassName() });
		}
		return list;
	}
	
	/**
	 * The submitted values are the strings "true" and "false", matching the boolean field that
	 * btnGlobalApply_onClickServer reads back with getParamBoolean.
	 */
	public Object startupRecieveDataCheck_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "是", "true" });
		list.add(new String[] { "否", "false" });
		return list;
	}
	
	/**
	 * Same yes/no pair as the data check selector; the value feeds startupListRetoreTask in the
	 * save handler.
	 */
	public Object startupListRetoreTask_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "是", "true" });
		list.add(new String[] { "否", "false" });
		return list;
	}

}

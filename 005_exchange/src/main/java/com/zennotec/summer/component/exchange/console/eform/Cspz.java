/*
 * Reads and writes the transfer-system settings of the context chosen by the platformkey
 * parameter. ds_rs1 turns a TransferSystemConfig into one form row. btnTransferApply_onClickServer
 * reads the same field names back from the request and copies them onto the config before calling
 * update and then load. The _dynamicData methods supply {label, value} dropdown pairs for the
 * three boolean fields.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.platform.TransferSystemConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cspz extends LogicClass {

	/**
	 * Map keys are the form field names and differ from some getter names; for example, poolSize
	 * comes from getCorePoolSize and dataSendPath from getSendDataDir. An unknown key yields an
	 * empty list.
	 */
	public Object ds_rs1(IQueryInfo qp) {
		String key = this.getParamString("platformkey");
		TransferSystemConfig cfg = EPConfigUtils.getTransferSystemConfig(key);
		List<Map> list = new ArrayList();
		if (cfg != null) {
			Map m = new HashMap();
			m.put("isOffLineReceive", cfg.isOffLineReceive());
			m.put("isIgnoreOffLineReceiveFileNoMd5", cfg.isIgnoreFileNoMd5());
			m.put("unfinishedFileKeepDays", cfg.getUnfinishedFileKeepDays());
			m.put("offLineReceiveTimeInterval",
					cfg.getOffLineReceiveTimeInterval());
			m.put("poolSize", cfg.getCorePoolSize());
			m.put("poolThreadKeepAliveTime", cfg.getKeepAliveTime());
			m.put("dataSendPath", cfg.getSendDataDir());
			m.put("dataReceivePath", cfg.getReceiveDataDir());
			m.put("dataBackupPath", cfg.getBackupDataDir());
			m.put("dataOfflineSendPath", cfg.getOfflineSendDataDir());
			m.put("dataOfflineReceivePath", cfg.getOfflineReceiveDataDir());
			m.put("taskSendInterval", cfg.getSendInterval());
			m.put("taskStorePath", cfg.getTaskDir());
			m.put("taskBackupPath", cfg.getTaskBackupDir());
			m.put("taskArrivedSendInterval", cfg.getArrivedSendInterval());
			m.put("taskArrivedRetry", cfg.isTaskArrivedRetry());
			list.add(m);
		}
		return list;
	}

	public Object btnTransferApply_onClickServer(Item item) {
		Map m = new HashMap();
		try {
			String key = this.getParamString("platformkey");
			TransferSystemConfig cfg = EPConfigUtils
					.getTransferSystemConfig(key);

			// Every parameter is read before any setter runs, so an exception while reading them
			// leaves cfg unchanged. A null cfg for an unknown key fails at the first setter, and
			// the request answers ok=false.
			boolean isOffLineReceive = this.getParamBoolean("isOffLineReceive");
			boolean isIgnoreOffLineReceiveFileNoMd5 = this
					.getParamBoolean("isIgnoreOffLineReceiveFileNoMd5");
			int unfinishedFileKeepDays = this
					.getParamInt("unfinishedFileKeepDays");
			int offLineReceiveTimeInterval = this
					.getParamInt("offLineReceiveTimeInterval");
			int poolSize = this.getParamInt("poolSize");
			int poolThreadKeepAliveTime = this
					.getParamInt("poolThreadKeepAliveTime");
			String dataSendPath = this.getParamString("dataSendPath");
			String dataReceivePath = this.getParamString("dataReceivePath");
			String dataBackupPath = this.getParamString("dataBackupPath");
			String dataOfflineSendPath = this
					.getParamString("dataOfflineSendPath");
			String dataOfflineReceivePath = this
					.getParamString("dataOfflineReceivePath");
			int taskSendInterval = this.getParamInt("taskSendInterval");
			int taskArrivedSendInterval = this
					.getParamInt("taskArrivedSendInterval");
			String taskStorePath = this.getParamString("taskStorePath");
			String taskBackupPath = this.getParamString("taskBackupPath");
			boolean taskArrivedRetry = this
					.getParamBoolean("taskArrivedRetry");

			cfg.setIgnoreFileNoMd5(isIgnoreOffLineReceiveFileNoMd5);
			cfg.setOffLineReceive(isOffLineReceive);
			cfg.setUnfinishedFileKeepDays(unfinishedFileKeepDays);
			cfg.setOffLineReceiveTimeInterval(offLineReceiveTimeInterval);
			// The one poolSize field sets both the core and the maximum pool size, so the two are
			// equal after an apply: entering 8 makes both 8.
			cfg.setCorePoolSize(poolSize);
			cfg.setMaximumPoolSize(poolSize);
			cfg.setKeepAliveTime(poolThreadKeepAliveTime);
			cfg.setSendDataDir(dataSendPath);
			cfg.setReceiveDataDir(dataReceivePath);
			cfg.setBackupDataDir(dataBackupPath);
			cfg.setOfflineSendDataDir(dataOfflineSendPath);
			cfg.setOfflineReceiveDataDir(dataOfflineReceivePath);
			cfg.setSendInterval(taskSendInterval);
			cfg.setArrivedSendInterval(taskArrivedSendInterval);
			cfg.setTaskDir(taskStorePath);
			cfg.setTaskBackupDir(taskBackupPath);
			cfg.setTaskArrivedRetry(taskArrivedRetry);

			// update runs before load. If either throws, the setter changes already made on cfg
			// remain, and the request answers ok=false.
			cfg.update();
			cfg.load();

			m.put("ok", "true");
		} catch (Exception e) {
			e.printStackTrace();
			m.put("ok", "false");
		}
		return m;
	}

	public Object isOffLineReceive_dynamicData(Item item) {
		return getData();
	}

	/**
	 * Builds a new list on each call and is shared by the isOffLineReceive and
	 * isIgnoreOffLineReceiveFileNoMd5 dropdowns. The submitted values are the strings "true" and
	 * "false".
	 */
	private List getData() {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "是", "true" });
		list.add(new String[] { "否", "false" });
		return list;
	}

	public Object isIgnoreOffLineReceiveFileNoMd5_dynamicData(Item item) {
		return getData();
	}

	public Object taskArrivedRetry_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "重发", "true" });
		list.add(new String[] { "不重发", "false" });
		return list;
	}
}

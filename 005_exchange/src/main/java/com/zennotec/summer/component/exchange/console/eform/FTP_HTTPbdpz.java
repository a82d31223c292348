/*
 * Backs a form for the FTP and HTTP settings of one platform's destination config, which is looked
 * up by the request parameter "platformkey". ds_rs1 reads the settings out as a one-row dataset.
 * The apply handler writes edited values back onto the same config, then persists and reloads it.
 * isLock_dynamicData supplies the two choices for the isLock field.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FTP_HTTPbdpz extends LogicClass {

	/**
	 * Returns a list holding at most one map, and an empty list when no config exists for the key.
	 * The map keys are the form field names, so they must match the names the apply handler reads
	 * back.
	 */
	public Object ds_rs1(IQueryInfo qp) {
		String key = getParamString("platformkey");
		DestConfig config = EPConfigUtils.getDestConfig(key);
		List<Map> result = new ArrayList<Map>();
		if(config != null){
			Map map = new HashMap();
			map.put("localFtpIp", config.getLocalFtpIp());
			map.put("localFtpPort", config.getLocalFtpPort());
			map.put("localFtpUser", config.getLocalFtpUser());
			map.put("localFtpPwd", config.getLocalFtpPassword());
			map.put("localFtpPath", config.getLocalFtpRealPath());
			map.put("localWebRoot", config.getLocalWebRoot());
			map.put("localHttpPort", config.getLocalHttpPort());
			map.put("localHttpsPort", config.getLocalHttpsPort());
			map.put("networkIdentity", config.getDomain());
			map.put("isLock", config.isLock());
			result.add(map);
		}
		
		
		return result;
	}

	/**
	 * Returns {"ok": "true"} after the config is updated and reloaded. Any exception, including a
	 * lookup that yields no config, is printed and turned into {"ok": "false"}, so the caller gets
	 * no error details.
	 */
	public Object btnFTPHTTPApply_onClickServer(Item item) {
		Map result = new HashMap();
		try {
			String key = getParamString("platformkey");
			DestConfig config = EPConfigUtils.getDestConfig(key);

			String localFtpIp = getParamString("localFtpIp");
			String localFtpPort = getParamString("localFtpPort");
			String localFtpUser = getParamString("localFtpUser");
			String localFtpPwd = getParamString("localFtpPwd");
			String localFtpPath = getParamString("localFtpPath");
			String localWebRoot = getParamString("localWebRoot");
			String localHttpPort = getParamString("localHttpPort");
			String localHttpsPort = getParamString("localHttpsPort");
			String networkIdentity = getParamString("networkIdentity");
			boolean isLock = getParamBoolean("isLock");
			
			config.setLock(isLock);
			config.setLocalFtpIp(localFtpIp);
			config.setLocalFtpPassword(localFtpPwd);
			config.setLocalFtpUser(localFtpUser);
			config.setLocalFtpPort(localFtpPort);
			config.setLocalFtpRealPath(localFtpPath);
			config.setLocalWebRoot(localWebRoot);
			config.setLocalHttpPort(localHttpPort);
			config.setLocalHttpsPort(localHttpsPort);
			config.setDomain(networkIdentity);
			// update() runs before load(), so the reload picks up the values just written rather
			// than discarding them.
			config.update();
			config.load();
			result.put("ok", "true");
		} catch (Exception e) {
			e.printStackTrace();
			result.put("ok", "false");
		}
		return result;
	}

	/**
	 * Each entry is a label/value pair. The value strings "true" and "false" are what
	 * getParamBoolean("isLock") later parses.
	 */
	public Object isLock_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"自行维护","true"});
		list.add(new String[]{"中心维护","false"});
		return list;
	}


}

/*
 * Shows and saves the mail settings (host, userName, password) of the MailConfig chosen by
 * "platformkey".
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.platform.MailConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Yjpz extends LogicClass {

	public Yjpz() {
	}

	/**
	 * Returns a list with one map of the three settings, or an empty list when no MailConfig
	 * exists for the key.
	 */
	public Object ds_rs1(IQueryInfo qp) {
		String key = this.getParamString("platformkey");
		MailConfig config = EPConfigUtils.getMailConfig(key);
		List<Map> result = new ArrayList<Map>();
		if(config != null) {
			Map map = new HashMap();
			map.put("host", config.getHost());
			map.put("userName", config.getUserName());
			map.put("password", config.getPassword());
			result.add(map);
		}
		return result;
	}

	/**
	 * Copies the three posted fields into the config, writes it with update() and rereads it with
	 * load(). Any exception, including one caused by a null config, is printed and reported as
	 * "ok" = "false"; nothing is rolled back.
	 */
	public Object btnMailApply_onClickServer(Item item) {
		Map result = new HashMap();
		
		try {
			String key = this.getParamString("platformkey");
			MailConfig config = EPConfigUtils.getMailConfig(key);
			String host = this.getParamString("host");
			String userName = this.getParamString("userName");
			String password = this.getParamString("password");
			
			config.setHost(host);
			config.setPassword(password);
			config.setUserName(userName);
			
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

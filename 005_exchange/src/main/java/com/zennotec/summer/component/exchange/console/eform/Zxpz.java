/*
 * Shows and edits the center settings in the CenterConfig that is looked up by the request
 * parameter "platformkey". ds_rs1 returns at most one row holding the current values. The apply
 * handler writes the submitted form values back, saves and reloads the config, then reinitializes
 * the center client. The two option lists give 是/否 choices stored as "true"/"false" for the two
 * boolean switches.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.platform.CenterConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Zxpz extends LogicClass{
	
	/**
	 * Returns an empty list, not a null, when no config exists for the key, leaving the form
	 * empty.
	 */
	public Object ds_rs1(IQueryInfo qp){
		String key = this.getParamString("platformkey") ;
		CenterConfig config =  EPConfigUtils.getCenterConfig(key) ;
		
		List<Map> result = new ArrayList<Map>() ;
		if(config!=null){
			Map map =new HashMap() ;
			map.put("centerServiceOpen", config.getCenterServiceOpen());
			map.put("centerIp", config.getCenterIp()) ;
			map.put("centerHttpPort", config.getCenterHttpPort()) ;
			map.put("centerHttpsPort", config.getCenterHttpsPort()) ;
			map.put("centerWebRoot", config.getCenterWebRoot()) ;
			// The row key is "enterHeartbeatPeriod" even though the getter is
			// getCenterHeartbeatPeriod; the apply handler reads the same parameter name, so both
			// must change together.
			map.put("enterHeartbeatPeriod", config.getCenterHeartbeatPeriod()) ;
			map.put("centerClientOpen", config.getCenterClientOpen()) ;
			result.add(map);
		}
		return result;
	}
	
	
	public Object btnCenterConfigApply_onClickServer(Item item){
		Map result = new HashMap();
		try{
			String key = this.getParamString("platformkey") ;
			// If no config matches the key, the first setter call throws, and the catch returns ok
			// "false".
			CenterConfig config =  EPConfigUtils.getCenterConfig(key) ;
			
			boolean centerServiceOpen = this.getParamBoolean("centerServiceOpen");
			boolean centerClientOpen = this.getParamBoolean("centerClientOpen") ;
			String centerIp = this.getParamString("centerIp") ;
			String centerHttpPort = this.getParamString("centerHttpPort") ;
			String centerHttpsPort = this.getParamString("centerHttpsPort") ;
			String centerWebRoot = this.getParamString("centerWebRoot") ;
			long enterHeartbeatPeriod = this.getParamLong("enterHeartbeatPeriod") ;
			
			config.setCenterHeartbeatPeriod(enterHeartbeatPeriod);
			config.setCenterHttpPort(centerHttpPort);
			config.setCenterHttpsPort(centerHttpsPort);
			config.setCenterWebRoot(centerWebRoot);
			config.setCenterIp(centerIp);
			config.setCenterServiceOpen(centerServiceOpen);
			config.setCenterClientOpen(centerClientOpen);
			// The values are saved with update and then reloaded with load, and only after that is
			// the center client reinitialized.
			config.update();
			config.load();
			
			ExchangePlatformInit.getContext().initCenterClient() ;
			
			result.put("ok", "true");
		}catch(Exception e){
			e.printStackTrace();
			result.put("ok", "false");
		}
		return result;
	}
	
	public Object centerServiceOpen_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"是","true"});
		list.add(new String[]{"否","false"});
		return list;
	}
	
	public Object centerClientOpen_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"是","true"});
		list.add(new String[]{"否","false"});
		return list;
	}
}

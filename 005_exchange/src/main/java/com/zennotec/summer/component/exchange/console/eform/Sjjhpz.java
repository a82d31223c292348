/*
 * Loads and saves the data exchange configuration of one platform. It covers the home directory,
 * buffer size, client and server keystores with their passwords, temporary file use, transfer and
 * digest speeds, timeouts and send thread pool sharing. ds_rs1 fills one form row, and two
 * dynamicData methods give {label, value} choices for the boolean fields.
 * btnDataExchangeConfigApply_onClickServer reads the fields back, sets them, calls update and
 * load, and then calls initExchangeContext on the platform context.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.platform.DataExchangeConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/***  
 *  数据交换配置  
 *    
 */
public class Sjjhpz extends LogicClass {
	public Object btnDataExchangeConfigApply_onClickServer(Item item) {
		Map result = new HashMap<Object, Object>();
		try {
			String key = getParamString("platformkey");
			// With no configuration for the key, the first setter throws a NullPointerException,
			// which is caught and reported as ok=false.
			DataExchangeConfig config = EPConfigUtils.getDataExchangeConfig(key);
			
			String home = getParamString("home");
			int bufferSize = getParamInt("bufferSize");
			String clientKeystore = getParamString("clientKeystore");
			String serverKeystore = getParamString("serverKeystore");
			// The form keys end in "Pws" while the configuration properties end in "Pwd". ds_rs1
			// uses the same form keys, so both places must change together.
			String clientKeystorePws = getParamString("clientKeystorePws");
			String serverKeystorePws = getParamString("serverKeystorePws");
			boolean isTempStore = getParamBoolean("isTempStore");
			String tempSuffix = getParamString("tempSuffix");
			int inSpeed = getParamInt("inSpeed");
			int outSpeed = getParamInt("outSpeed");
			int generateDigestSpeed = getParamInt("generateDigestSpeed");
			int timeOut = getParamInt("timeOut");
			int connectTimeOut = getParamInt("connectTimeOut");
			 
			boolean isSharePool = getParamBoolean("isSharePool");

			config.setBufferSize(bufferSize);
			config.setClientKeystore(clientKeystore);
			config.setClientKeystorePwd(clientKeystorePws);
			config.setGenerateDigestSpeed(generateDigestSpeed);
			config.setHome(home);
			config.setInSpeed(inSpeed);
			config.setIsTempStore(isTempStore);
			config.setOutSpeed(outSpeed);
			config.setServerKeystore(serverKeystore);
			config.setServerKeystorePwd(serverKeystorePws);
			config.setTempSuffix(tempSuffix);
			config.setTimeOut(timeOut);
			//连接超时时间
			config.setConnectTimeOut(connectTimeOut); 
			
			config.setSharePool(isSharePool);
			config.update();
			config.load();

			// Runs only after update and load return. If either throws, the exchange context is
			// not reinitialized and ok is "false".
			ExchangePlatformInit.getContext().initExchangeContext();

			result.put("ok", "true");
		} catch (Exception e) {
			 e.printStackTrace();
			result.put("ok", "false");
		}
		return  result;
	}

	public Object ds_rs1(IQueryInfo qp) {
		String key = getParamString("platformkey");
		DataExchangeConfig config = EPConfigUtils.getDataExchangeConfig(key);
		List<Map> result = new ArrayList<Map>();
		// No configuration for the key gives an empty list.
		if (config != null) {
			Map map = new HashMap();
			map.put("home", config.getHome());
			map.put("bufferSize", config.getBufferSize());
			map.put("clientKeystore", config.getClientKeystore());
			map.put("serverKeystore", config.getServerKeystore());
			map.put("clientKeystorePws", config.getClientKeystorePwd());
			map.put("serverKeystorePws", config.getServerKeystorePwd());
			map.put("isTempStore", config.getIsTempStore());
			map.put("tempSuffix", config.getTempSuffix());
			map.put("inSpeed", config.getInSpeed());
			map.put("outSpeed", config.getOutSpeed());
			map.put("generateDigestSpeed", config.getGenerateDigestSpeed());
			map.put("timeOut", config.getTimeOut());
			//连接超时时间
			map.put("connectTimeOut", config.getConnectTimeOut()); 
			map.put("isSharePool", config.isSharePool());
			result.add(map);
		}
		return result;
	}

	/**
	 * The values "true" and "false" are what getParamBoolean reads back for isTempStore in the
	 * save handler.
	 */
	public Object isTempStore_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "使用临时文件", "true" });
		list.add(new String[] { "不使用临时文件", "false" });
		return list;
	}
	
	/**
	 * The values are read back with getParamBoolean for isSharePool; the non-sharing option is
	 * listed first.
	 */
	public Object isSharePool_dynamicData(Item item) {
		 
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "不共享发送线程池", "false" });
		list.add(new String[] { "共享发送线程池", "true" });
		return list;
	}
}

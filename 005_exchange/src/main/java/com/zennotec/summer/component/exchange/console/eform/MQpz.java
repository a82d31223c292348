/*
 * Serves a console form for editing the message-queue settings of one exchange platform, chosen on
 * every call by the "platformkey" request parameter and fetched through EPConfigUtils.getMQConfig.
 * The *_rs1 methods read that MQConfig and turn its size limit, queue managers, destinations and
 * receive queues into lists of maps whose keys are the grid column names. When no config exists
 * they give an empty list. The *_onClickServer handlers change the config or a manager, then call
 * update() followed by load(). They answer with a map holding "ok" as the string "true" or
 * "false", plus in most cases a "msg" text. The class keeps no fields, so every call starts from a
 * fresh lookup.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.common.mq.MQDestinationInfo;
import com.zennotec.exchangeplatform.common.mq.MQLocalInfo;
import com.zennotec.exchangeplatform.common.mq.MQManager;
import com.zennotec.exchangeplatform.config.platform.MQConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MQpz extends LogicClass{
	
	/**
	 * Returns at most one row, holding only maxDataSize. An unknown platform key gives an empty
	 * list, not null.
	 */
	public Object dsGlobalConfig_rs1(IQueryInfo qp){
		String key = getParamString("platformkey");
		MQConfig config = EPConfigUtils.getMQConfig(key);
		List<Map> result = new ArrayList<Map>();
		if( config != null ){
			Map map = new HashMap();
			map.put("maxDataSize", config.getMaxDataSize());
			result.add(map);
		}
		return result;
	}

	public Object btnMQGlobalApply_onClickServer(Item item){
		Map result = new HashMap();
		try {
			String key = getParamString("platformkey");
			MQConfig config = EPConfigUtils.getMQConfig(key);
			// If the key is unknown and config is null, the next line throws NullPointerException.
			// The catch turns that into ok=false with no msg.
			int maxDataSize = getParamInt("maxDataSize");
			config.setMaxDataSize(maxDataSize);
			
			// Every handler in this class that changes the config follows the change with update()
			// and then load(), in this order.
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
	 * Yields null instead of a list, unlike the other data sources here.
	 */
	public Object ds_rs1(IQueryInfo qp){
		return null;
	}

	public Object dsManager_rs1(IQueryInfo qp){
		String key = getParamString("platformkey");
		MQConfig config = EPConfigUtils.getMQConfig(key);
		List<Map> result = new ArrayList<Map>();
		if( config != null ){
			List<MQManager> list = config.getManagerList();
			for( MQManager manager : list ){
				Map map = new HashMap();
				map.put("mqManagerName", manager.getName());
				map.put("mqManagerPort", manager.getPort());
				// A manager that does not exist gets the missing label whatever isStart() says. An
				// existing one is labelled running when isStart() is true and stopped otherwise.
				if(manager.isExit()){
					if(manager.isStart()){
						map.put("mqManagerStatus", "运行");
					}else{
						map.put("mqManagerStatus", "停止");
					}
				}else{
					map.put("mqManagerStatus", "不存在");
				}
				result.add(map);
			}
		}
		return result;
	}

	public Object btnMQManagerRun_onClickServer(Item item){
		Map result = new HashMap();
		try{
			// The inner try gives separate install messages for a missing native library
			// (UnsatisfiedLinkError) and a missing class (NoClassDefFoundError). Both are Errors,
			// so the Exception clause would not catch them. The outer RuntimeException clause
			// gives the same message as the inner Exception clause.
			try{
				String key = getParamString("platformkey");
				String managerName = getParamString("name");
				
				MQConfig config = EPConfigUtils.getMQConfig(key);
				MQManager manager = config.findMQManager(managerName);
				if(manager == null){
					result.put("ok", "false");
					result.put("msg", "管理器不存在！");
				}else{
					// The config is saved and reloaded only when start() returns true. When it
					// returns false the reply is ok=false and nothing is written.
					if(manager.start()){
						config.update();
						config.load();
						result.put("ok", "true");
						result.put("msg", "管理器运行成功！");
					}else{
						result.put("ok", "false");
						result.put("msg", "管理器运行失败！");
					}
				}
			}catch(UnsatisfiedLinkError e){
				e.printStackTrace();
				result.put("msg", "未安装MQ中间件！");
				result.put("ok", "false");
			}catch(NoClassDefFoundError e){
				e.printStackTrace();
				result.put("msg", "未安装MQ中间件对应的类库！");
				result.put("ok", "false");
			}catch(Exception e){
				e.printStackTrace();
				result.put("msg", "管理器运行异常！");
				result.put("ok", "false");
			}
		}catch(RuntimeException e){
			e.printStackTrace();
			result.put("msg", "管理器运行异常！");
			result.put("ok", "false");
		}
		return result;
	}

	public Object btnMQManagerStop_onClickServer(Item item){
		Map result = new HashMap();
		try{
			try{
				String key = getParamString("platformkey");
				String managerName = getParamString("name");
				
				MQConfig config = EPConfigUtils.getMQConfig(key);
				MQManager manager = config.findMQManager(managerName);
				if(manager == null){
					result.put("ok", "false");
					result.put("msg", "管理器不存在！");
				}else{
					// As with start, only a true result from stop() leads to update() and load().
					if(manager.stop()){
						config.update();
						config.load();
						result.put("ok", "true");
						result.put("msg", "管理器停止成功！");
					}else{
						result.put("ok", "false");
						result.put("msg", "管理器停止失败！");
					}
				}
			}catch(UnsatisfiedLinkError e){
				e.printStackTrace();
				result.put("msg", "未安装MQ中间件！");
				result.put("ok", "false");
			}catch(NoClassDefFoundError e){
				e.printStackTrace();
				result.put("msg", "未安装MQ中间件对应的类库！");
				result.put("ok", "false");
			}catch(Exception e){
				e.printStackTrace();
				result.put("msg", "管理器停止异常！");
				result.put("ok", "false");
			}
		}catch(RuntimeException e){
			e.printStackTrace();
			result.put("msg", "管理器停止异常！");
			result.put("ok", "false");
		}
		return result;
	}

	public Object btnMQManagerSave_onClickServer(Item item){
		Map result = new HashMap();
		try{
			String key = getParamString("platformkey");
			// This form sends the name under "managerName", while the run, stop, delete and create
			// handlers read it from "name".
			String managerName = getParamString("managerName");
			int managerPort = getParamInt("managerPort");
			
			MQConfig config = EPConfigUtils.getMQConfig(key);
			// Names must be unique. If a manager with this name already exists, the config is left
			// untouched and the reply is ok=false with an already-exists message. On success no
			// msg is set.
			if(config.findMQManager(managerName)==null){
				config.addMQManager(managerName, managerPort);
				config.update();
				config.load();
				result.put("ok", "true");
			}else{
				result.put("ok", "false");
				result.put("msg", "管理器已存在！");
			}
		}catch(Exception e){
			e.printStackTrace();
			result.put("msg", "管理器保存失败！");
			result.put("ok", "false");
		}
		return result;
	}

	/**
	 * Sets the item's show attribute to "true" only when the runtime type is "insert". In any
	 * other mode the item is left as it was.
	 */
	public void btnMQManagerSave_onShow(Item item){
		String rt = Artery.getRunTimeType();
		if("insert".equals(rt)){
			item.set("show", "true");
		}
	}

	public Object btnMQManagerDelete_onClickServer(Item item){
		Map result = new HashMap();
		try{
			String key = getParamString("platformkey");
			String managerName = getParamString("name");
			
			MQConfig config = EPConfigUtils.getMQConfig(key);
			MQManager manager = config.findMQManager(managerName);
			if(manager == null){
				result.put("ok", "false");
				result.put("msg", "管理器不存在！");
			}else{
				// update() and load() run whether or not delMQManager succeeds; only ok and msg
				// differ between the two branches.
				if(config.delMQManager(managerName)){
					config.update();
					config.load();
					result.put("ok", "true");
					result.put("msg", "管理器删除成功！");
				}else{
					config.update();
					config.load();
					result.put("ok", "false");
					result.put("msg", "管理器删除失败！");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			result.put("msg", "管理器删除异常！");
			result.put("ok", "false");
		}
		return result;
	}

	public Object btnMQManagerCreate_onClickServer(Item item){
		Map result = new HashMap();
		try{
			String key = getParamString("platformkey");
			String managerName = getParamString("name");
			
			MQConfig config = EPConfigUtils.getMQConfig(key);
			MQManager manager = config.findMQManager(managerName);
			if(manager == null){
				result.put("ok", "false");
				result.put("msg", "管理器不存在！");
			}else{
				// create() works only on a manager already in the config. A name must first be
				// added through btnMQManagerSave_onClickServer, otherwise the branch above reports
				// it as missing.
				if(manager.create()){
					config.update();
					config.load();
					result.put("ok", "true");
					result.put("msg", "管理器创建成功！");
				}else{
					result.put("ok", "false");
					result.put("msg", "管理器创建失败！");
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			result.put("msg", "管理器创建异常！");
			result.put("ok", "false");
		}
		return result;
	}

	public Object btnReceiverDelete_onClickServer(Item item){
		Map result = new HashMap();
		try {
			String key = getParamString("platformkey");
			String name = getParamString("name");
			String managerName = getParamString("managerName");
			MQConfig config = EPConfigUtils.getMQConfig(key);
			// The entry is removed by both the manager name and the receive-queue name. As with
			// manager deletion, the config is saved and reloaded on either outcome.
			if(config.delLocalInfo(managerName, name)){
				config.update();
				config.load();
				result.put("ok", "true");
				result.put("msg", "接收配置删除成功！");
			}else{
				config.update();
				config.load();
				result.put("ok", "false");
				result.put("msg", "接收配置删除失败！");
			}
		}catch(Exception e){
			e.printStackTrace();
			result.put("msg", "接收配置删除异常！");
			result.put("ok", "false");
		}
		return result;
	}

	public Object btnSenderDelete_onClickServer(Item item){
		Map result = new HashMap();
		try{
			String key = getParamString("platformkey");
			String name = getParamString("name");
			
			MQConfig config = EPConfigUtils.getMQConfig(key);
			// Destinations are removed by name alone; no manager name is passed, unlike receive
			// configs.
			if(config.delMQDestinationInfo(name)){
				config.update();
				config.load();
				result.put("ok", "true");
				result.put("msg", "发送配置删除成功！");
			}else{
				config.update();
				config.load();
				result.put("ok", "false");
				result.put("msg", "发送配置删除失败！");
			}
		}catch(Exception e){
			e.printStackTrace();
			result.put("msg", "发送配置删除异常！");
			result.put("ok", "false");
		}
		return result;
	}

	/**
	 * Each row maps a destination to the columns name, managerName, senderQueue and jump. The
	 * senderQueue key is filled from getSendQueueName().
	 */
	public Object dsSend_rs1(IQueryInfo qp){
		String key = getParamString("platformkey");
		MQConfig config = EPConfigUtils.getMQConfig(key);
		List<Map> result = new ArrayList<Map>();
		if( config != null ){
			List<MQDestinationInfo> listMq = config.getDestinationList();
			for( MQDestinationInfo info : listMq ){
				Map map = new HashMap();
				map.put("name", info.getName());
				map.put("managerName", info.getManagerName());
				map.put("senderQueue", info.getSendQueueName());
				map.put("jump", info.getJumpDest());
				
				result.add(map);
			}
		}
		return result;
	}

	/**
	 * Receive rows carry only the queue and its manager, with no name column.
	 */
	public Object dsReceive_rs1(IQueryInfo qp){
		String key = getParamString("platformkey");
		MQConfig config = EPConfigUtils.getMQConfig(key);
		List<Map> result = new ArrayList<Map>();
		if( config != null ){
			List<MQLocalInfo> listMq = config.getLocalInfoList();
			for( MQLocalInfo info : listMq ){
				Map map = new HashMap();
				map.put("receiverQueue", info.getReceiveQueue());
				map.put("managerName", info.getManagerName());
				
				result.add(map);
			}
		}
		return result;
	}

	/**
	 * Builds options for the manager picker. Each pair uses the manager name as both the shown
	 * label and the stored value.
	 */
	public Object managerName_dynamicData(Item item){
		String key = getParamString("platformkey");
		MQConfig config = EPConfigUtils.getMQConfig(key);
		List<MQManager> listM = config.getManagerList();
		List<String[]> list = new ArrayList<String[]>();
		for(MQManager tmp : listM){
			list.add(new String[]{tmp.getName(), tmp.getName()});
		}
		return list;
	}

	public Object btnMQSenderSave_onClickServer(Item item){
		Map result = new HashMap();
		try {
			String key = getParamString("platformkey");
			String managerName = getParamString("managerName");
			String senderName = getParamString("senderName");
			String sendQueue = getParamString("sendQueue");
			String jump = getParamString("jump");
			
			MQConfig config = EPConfigUtils.getMQConfig(key);
			
			// Unlike manager save, nothing here looks for an existing entry before adding. Any
			// exception from the add, update or load gives ok=false.
			config.addMQDestinationInfo(senderName, managerName, sendQueue, jump);
			config.update();
			config.load();
			
			
			result.put("ok", "true");
		} catch (Exception e) {
			e.printStackTrace();
			result.put("msg", "发送配置保存失败！");
			result.put("ok", "false");
		}
		return result;
	}

	public Object btnMQReceiverSave_onClickServer(Item item){
		Map result = new HashMap();
		try {
			String key = getParamString("platformkey");
			String managerName = getParamString("managerName");
			String receiverQueue = getParamString("receiverQueue");
			
			MQConfig config = EPConfigUtils.getMQConfig(key);
			
			// Registers a receive queue under the given manager name, then saves and reloads the
			// config as the other handlers do.
			config.addLocalInfo(managerName, receiverQueue);
			config.update();
			config.load();
			
			result.put("ok", "true");
		} catch (Exception e) {
			e.printStackTrace();
			result.put("msg", "发送配置保存失败！");
			result.put("ok", "false");
		}
		return result;
	}
}

/*
 * Server-side handlers for a disk transfer settings form, working against one DiskManager taken
 * from the platform context and against the DiskConfig found by the platformkey parameter. ds_rs1
 * fills the form, and btnDiskConfigApply_onClickServer writes the edited values back. The
 * _onClickServer methods return a map whose "ok" entry is "true" or "false", often with a "msg".
 * Reading and writing the working disk is refused while isCanWork is true, so the mode must first
 * be switched through btnCanWorkOpera_onClickServer.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.platform.DiskConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;
import com.zennotec.transferplatform.disk.DiskManager;
import com.zennotec.transferplatform.disk.IDisk;
import com.zennotec.transferplatform.disk.IDiskHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Cpjkpz extends LogicClass{

	/**
	 * Set when the form object is constructed, so ExchangePlatformInit's context must already
	 * exist by then. Every handler here shares this one manager.
	 */
	private DiskManager diskManager = ExchangePlatformInit.getContext().getDiskManager();

	public Object btnDiskConfigApply_onClickServer(Item item) {
		Map m = new HashMap();
		try{
			String key =this.getParamString("platformkey");
			DiskConfig cfg = EPConfigUtils.getDiskConfig(key);
			boolean listenerOpen = this.getParamBoolean("listenerOpen");
			boolean autoCopy = this.getParamBoolean("autoCopy");
			long maxSize = this.getParamLong("lightDiskMaxSize");
			boolean load = this.getParamBoolean("isLoadLib");
			
			// If no context exists for key, cfg is null and this first setter throws. The catch
			// then answers ok=false with no config changed.
			cfg.setAutoCopy(autoCopy);
			cfg.setListenerOpen(listenerOpen);
			cfg.setLightDiskMaxSize(maxSize);
			cfg.setIsStartUpLoadLib(load);
			
			cfg.update();
			cfg.load();
			
			
			m.put("ok", "true");
		}catch(Exception e){
			e.printStackTrace();
			m.put("ok", "false");
		}
		return  m;
	}
	
	public Object listenerOpen_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] {"是","true"});
		list.add(new String[] {"否","false"});
		return list;
	}
	
	public Object autoCopy_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] {"自动摆渡","true"});
		list.add(new String[] {"手动摆渡","false"});
		return list;
	}
	/**
	 * Returns at most one row, and an unknown key gives an empty list rather than null.
	 * validDiskList holds the current working disk root, in the same form as the values from
	 * validDiskList_dynamicData.
	 */
	public Object ds_rs1(IQueryInfo qp) {
		String key =this.getParamString("platformkey");
		DiskConfig cfg = EPConfigUtils.getDiskConfig(key);
		List<Map> list = new ArrayList();
		if(cfg!=null){
		Map m = new HashMap();
		m.put("listenerOpen", cfg.getListenerOpen());
		m.put("autoCopy", cfg.getAutoCopy());
		m.put("lightDiskMaxSize", cfg.getLightDiskMaxSize());
		m.put("validDiskList", diskManager.getCurrentWorkingDiskRoot());
		m.put("isLoadLib", cfg.getIsStartUpLoadLib());
		list.add(m);
		}
		return list;
	}

	/**
	 * Each entry's value is the bare disk root, which btnSetWorkDisk_onClickServer compares with
	 * equals. For example, a disk with root X and type T is labelled 盘符[X]类型[T] with value X.
	 */
	public Object validDiskList_dynamicData(Item item) {
		List<IDisk> validDisks = diskManager.getValidDisks();
		List<String[]> list = new ArrayList<String[]>();
		for (int i = 0; i < validDisks.size(); i++) {
			IDisk disk = validDisks.get(i);
			String str = "盘符[%s]类型[%s]";
			str = String.format(str, disk.root(), disk.type().toString());
			list.add(new String[] {str,disk.root()});
		}
		return list;
	}

	public Object btnSetWorkDisk_onClickServer(Item item) {
		Map m = new HashMap();
		try{
			String iDiskRoot = this.getParamString("disk");
			boolean isOK = false;
			List<IDisk> validDisks = diskManager.getValidDisks();
			for (int i = 0; i < validDisks.size(); i++) {
				IDisk disk = validDisks.get(i);
				if(disk.root().equals(iDiskRoot)){
					diskManager.setCurrentWorkingDisk(disk);
					String str = "盘符[%s]类型[%s]";
					str = String.format(str, disk.root(), disk.type().toString());
					m.put("msg", "设置当前工作设备"+str);
					isOK = true;
					break;
				}
			}
			// A root that matches none of the valid disks clears the current working disk instead
			// of failing, and the reply is still ok=true.
			if(!isOK){
				diskManager.removeCurrentWorkingDisk();
				m.put("msg", "清空当前工作设备");
			}
			m.put("ok", "true");
		}catch(Throwable e){
			e.printStackTrace();
			m.put("ok", "false");
		}
		return  m;
	}
	
	public Object btnCanWorkOpera_onClickServer(Item item) {
		Map m = new HashMap();
		String opera = this.getParamString("opera");
		try {
			// Any opera other than "start", null included, stops the manager. Each title is the
			// text btnCanWorkOpera_onShow shows for the matching isCanWork state.
			if("start".equals(opera)){
				diskManager.start();
				m.put("title", "手动摆渡(自动摆渡)");
				m.put("msg", "自动摆渡开启成功");
			}else{
				diskManager.stop();
				m.put("title", "自动摆渡(手动摆渡)");
				m.put("msg", "手动摆渡开启成功");
			}
			m.put("ok", "true");
		} catch (Throwable e) {
			e.printStackTrace();
			m.put("ok", "false");
			if("start".equals(opera)){
				m.put("title", "开启");
			}else{
				m.put("title", "关闭");
			}
			m.put("msg", "设置摆渡模式失败");
		}
		return m;
	}
	
	public void btnCanWorkOpera_onShow(Item item){
		if(diskManager.isCanWork()){
			item.set("text", "手动摆渡(自动摆渡)");
		}else{
			item.set("text", "自动摆渡(手动摆渡)");
		}
	}
	public Object btnWriteDisk_onClickServer(Item item) {
		Map m = new HashMap();
		IDisk disk = diskManager.getCurrentWorkingDisk();
		try {
			// The mode is checked before the disk, so in automatic mode the reply asks for manual
			// mode even when no disk is present. Only Exception is caught here, while the read
			// handler catches Throwable.
			if(diskManager.isCanWork()){
				m.put("msg", "请先切换到手动模式");
				m.put("ok", "false");
				return m;
			}
			if(disk == null){
				m.put("msg", "未插入工作设备");
				m.put("ok", "false");
				return m;
			}
			IDiskHandler handler = disk.handler();
			handler.write();
			m.put("msg", "写入设备成功");
			m.put("ok", "true");
		} catch (Exception e) {
			m.put("ok", "false");
			m.put("msg", "写入设备异常");
		}
		return m;
	}
	
	public Object btnReadFromDisk_onClickServer(Item item) {
		Map m = new HashMap();
		IDisk disk = diskManager.getCurrentWorkingDisk();
		try {
			if(diskManager.isCanWork()){
				m.put("msg", "请先切换到手动模式");
				m.put("ok", "false");
				return m;
			}
			if(disk == null){
				m.put("msg", "未插入工作设备");
				m.put("ok", "false");
				return m;
			}
			IDiskHandler handler = disk.handler();
			handler.read();
			m.put("msg", "读入平台成功");
			m.put("ok", "true");
		} catch (Throwable e) {
			m.put("ok", "false");
			m.put("msg", "读入平台异常");
		}
		return m;
	}
	
	public void deviceMsg_onShow(Item item){
		StringBuffer sb = new StringBuffer();
		sb.append("<center><font color=\"red\">");
		// When both kinds are unsupported, the two messages are joined by a comma inside red,
		// centred HTML.
		if(!diskManager.isSuportCDDisk()){
			sb.append("不支持光盘摆渡");
		}
		if(!diskManager.isSuportFlashDisk()){
			sb.append(",");
			sb.append("不支持U盘摆渡");
		}
		sb.append("</font></center>");
		item.set("value", sb.toString());
	}
	
	public Object isLoadLib_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] {"加载","true"});
		list.add(new String[] {"不加载","false"});
		return list;
	}
	
	public Object btnLoadLib_onClickServer(Item item) {
		Map m = new HashMap();
		try{
			// Loads through the device listener directly, whatever the isLoadLib value stored in
			// DiskConfig.
			ExchangePlatformInit.getContext().getDeviceListener().load();
			m.put("msg", "加载成功");
			m.put("ok", "true");
		}catch(Throwable e){
			m.put("ok", "false");
			m.put("msg", "加载异常");
		}
		return  m;
	}
}

/*
 * Backs a console form over the sub-server list held by the exchange platform context. ds_rs1
 * turns each sub-server into a row map of display values, narrowed by the query's name and ip
 * filters. The button handlers either read the selected rows' keys from the request parameter
 * "value" or act on every node, and pass a command to the control panel. Each handler returns a
 * map whose "ok" string and "msg" report the outcome, catching exceptions instead of throwing
 * them. The dynamicData option lists and the highlight rule reuse the same netStatus and destInfo
 * codes that ds_rs1 writes.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IFilterInfo;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.dataset.domain.impl.StringFilterInfo;
import com.zennotec.artery.parse.eform.form.cellset.Cell;
import com.zennotec.artery.parse.eform.form.cellset.CellRow;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.center.SubServer;
import com.zennotec.exchangeplatform.center.SubServerManager;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.control.ControlPanel;
import com.zennotec.exchangeplatform.control.ICommand;
import com.zennotec.exchangeplatform.control.command.GetSubServerAllStatusCommand;
import com.zennotec.exchangeplatform.control.command.GetSubServerListStatusCommand;
import com.zennotec.exchangeplatform.control.command.RemoveSubServerAllCommand;
import com.zennotec.exchangeplatform.control.command.RemoveSubServerListCommand;
import com.zennotec.exchangeplatform.control.command.SynDestAllCommand;
import com.zennotec.exchangeplatform.control.command.SynDestListCommand;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.lang.StringUtils;

public class Zxglzy extends LogicClass {
	
	/**
	 * The three fields are read from the platform context when the object is constructed, so the
	 * context must already be initialized by then; every handler below shares them.
	 */
	private SubServerManager subServerManager = ExchangePlatformInit.getContext().getSubServerManager();
	
	private ControlPanel ControlPanel =  ExchangePlatformInit.getContext().getControlPanel();
	
	private DestConfig destConfig = ExchangePlatformInit.getContext().localConfig().getDestConfig() ;
	
	/**
	 * Builds one map per filtered sub-server; the map keys are the column ids the form binds to,
	 * so renaming a key here breaks the matching column, option list or highlight rule.
	 */
	public Object ds_rs1(IQueryInfo qp){
		List<SubServer> list = subServerManager.getSubServerList();
		list = filter(list,qp);
		List<Map> result = new ArrayList<Map>() ;
		for(SubServer ss:list){
			Map map = new HashMap() ;
			map.put("name", ss.getName()) ;
			map.put("ip", ss.getIp()) ;
			map.put("key", ss.getKey()) ;
			map.put("url", ss.getUrl()) ;
			map.put("msg", ss.getMsg()) ;
			// Divides by 1000 and labels the result in seconds (秒), turning the value into display
			// text rather than a number.
			map.put("heartBeat", (ss.getHeartBeat()/1000)+"秒") ;
			// A new formatter is created for each row, so no formatter instance is shared between
			// rows or calls.
			SimpleDateFormat  sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			map.put("dateTime", sdf.format(ss.getUpdate())) ;
			// Over-heartbeat takes precedence: such a node is "interrupt" even if it is visitable;
			// only otherwise does isCanVisit choose between "normal" and "out_interrupt".
			if(ss.isOverHeartBeat()){
				map.put("netStatus", "interrupt") ;//中断
			}else{
				if(ss.isCanVisit()){
					map.put("netStatus", "normal") ;//正常
				}else{
					map.put("netStatus", "out_interrupt") ;//传出中断
				}
			}
			
			// A node counts as synchronized only when the dest config has an entry under its name;
			// a lookup that throws is reported as not synchronized instead of failing the whole
			// list.
			try{
				if(destConfig.getDest(ss.getName())!=null){
					map.put("destInfo", true) ;//已同步
				}else{
					map.put("destInfo", false) ; //未同步
				}
			}catch(Exception e){
				e.printStackTrace();
				map.put("destInfo", false) ; //未同步
			}
			result.add(map);
		}
		return result;
	}

	/**
	 * Keeps servers whose name and ip contain the filter strings as case-sensitive substrings; for
	 * example, name filter "ab" keeps "xaby" but not "AB1". If several string filters name the
	 * same column, the last one wins.
	 */
	private List<SubServer> filter(List<SubServer> list ,IQueryInfo qp){
		List<SubServer> resultList = new ArrayList<SubServer>() ;
		IFilterInfo[] d  = qp.getFilterColumns();
		String name = null ;
		String ip = null;
		// With no filter columns the input list itself is returned, not a copy.
		if(d==null) return list ;
		for(IFilterInfo ifi : d){
			if(ifi instanceof StringFilterInfo){
				StringFilterInfo f = (StringFilterInfo)ifi ;
				if("name".equals(f.getColumn())){
					name=f.getFilterStr();
				}else if("ip".equals(f.getColumn())){
					ip=f.getFilterStr();
				}
			}
		}
		boolean isNameOk=false;
		boolean isIpOk=false;
		
		for(SubServer dr : list){
			isNameOk =false;
			// A blank or absent filter accepts every server for that column.
			if(StringUtils.isNotBlank(name)){
				if(dr.getName().contains(name)){
					isNameOk=true;
				}else{
					isNameOk=false;
				}
			}else{
				isNameOk=true;
			}
			
			isIpOk=false;
			if(StringUtils.isNotBlank(ip)){
				if(dr.getIp().contains(ip)){
					isIpOk=true;
				}else{
					isIpOk=false;
				}
			}else{
				isIpOk=true;
			}
			
			// Both conditions must hold, so name and ip filters combine with AND.
			if(isNameOk&&isIpOk){
				resultList.add(dr);
			}
		}
		
		return resultList;
	}
	
	/**
	 * 同步目的地
	 */
	public Object btnSynchroDest_onClickServer(Item item){
		Map result = new HashMap();
		try{
			String value = this.getParamString("value") ;
			if(StringUtils.isBlank(value)){
				result.put("ok", "false");
				result.put("msg", "请先选择子服务器节点");
				return result;
			}
			// "value" is a JSON array of selected row objects; each must carry
			// columnPlatformServerKey, and malformed JSON lands in the catch below and yields ok
			// "false".
			JSONArray jsonArray = JSONArray.fromObject(value);
			List<String> keyList = new ArrayList<String>() ;
			for(int index = 0 ; index < jsonArray.size() ; index ++){
				JSONObject obj = jsonArray.getJSONObject(index) ;
				String key = obj.getString("columnPlatformServerKey") ;//得到key
				keyList.add(key);
			}
			
			// "ok" is "true" whenever invoker returns without throwing.
			ICommand command = new SynDestListCommand(keyList);
			ControlPanel.invoker(command);
			
			result.put("ok", "true");
			result.put("msg", "同步目的地成功");
		}catch(Exception e){
			e.printStackTrace();
			result.put("ok", "false");
			result.put("msg", "同步目的地异常");
		}
		return result;
	}
	
	/**
	 * Needs no selection and sends the all-nodes variant of the sync command.
	 */
	public Object btnSynchroDestAll_onClickServer(Item item){
		Map result = new HashMap();
		try{
			ICommand command = new SynDestAllCommand();
			ControlPanel.invoker(command);
			result.put("ok", "true");
			result.put("msg", "同步所有节点目的地成功");
		}catch(Exception e){
			e.printStackTrace();
			result.put("ok", "false");
			result.put("msg", "同步所有节点目的地出现异常");
		}
		return result;
	}
	
	public Object btnUpdateStatus_onClickServer(Item item){
		Map result = new HashMap();
		try{
			String value = this.getParamString("value") ;
			if(StringUtils.isBlank(value)){
				result.put("ok", "false");
				result.put("msg", "请先选择子服务器节点");
				return result;
			}
			// Same key extraction as the sync handler, but the keys go into a status-refresh
			// command.
			JSONArray jsonArray = JSONArray.fromObject(value);
			List<String> keyList = new ArrayList<String>() ;
			for(int index = 0 ; index < jsonArray.size() ; index ++){
				JSONObject obj = jsonArray.getJSONObject(index) ;
				String key = obj.getString("columnPlatformServerKey") ;//得到key
				keyList.add(key);
			}
			
			ICommand command = new GetSubServerListStatusCommand(keyList);
			ControlPanel.invoker(command);
			
			result.put("ok", "true");
			result.put("msg", "更新状态成功");
		}catch(Exception e){
			e.printStackTrace();
			result.put("ok", "false");
			result.put("msg", "更新状态失败");
		}
		return result;
	}


	/**
	 * Refreshes the status of every sub-server, with no selection required.
	 */
	public Object btnUpdateStatusAll_onClickServer(Item item){
		Map result = new HashMap();
		try{
			ICommand command = new GetSubServerAllStatusCommand();
			ControlPanel.invoker(command);
			result.put("ok", "true");
			result.put("msg", "更新所有子节点状态成功");
		}catch(Exception e){
			e.printStackTrace();
			result.put("ok", "false");
			result.put("msg", "更新所有子节点状态异常");
		}
		return result;
	}
	
	
	
	
	
	public Object btnBtnRemoveSubServer_onClickServer(Item item){
		Map result = new HashMap();
		try{
			String value = this.getParamString("value") ;
			if(StringUtils.isBlank(value)){
				result.put("ok", "false");
				result.put("msg", "请先选择子服务器节点");
				return result;
			}
			// Selected keys are collected just as in the other list handlers, then passed to the
			// remove command.
			JSONArray jsonArray = JSONArray.fromObject(value);
			List<String> keyList = new ArrayList<String>() ;
			for(int index = 0 ; index < jsonArray.size() ; index ++){
				JSONObject obj = jsonArray.getJSONObject(index) ;
				String key = obj.getString("columnPlatformServerKey") ;//得到key
				keyList.add(key);
			}
			
			ICommand command = new RemoveSubServerListCommand(keyList);
			ControlPanel.invoker(command);
			
			result.put("ok", "true");
			result.put("msg", "移除所有节点成功");
		}catch(Exception e){
			e.printStackTrace();
			result.put("ok", "false");
			result.put("msg", "移除所有节点异常");
		}
		return result;
	}
	
	/**
	 * Removes all sub-servers without reading any request parameter.
	 */
	public Object btnBtnRemoveSubServerAll_onClickServer(Item item){
		Map result = new HashMap();
		try{
			ICommand command = new RemoveSubServerAllCommand();
			ControlPanel.invoker(command);
			result.put("ok", "true");
			result.put("msg", "移除所有节点成功");
		}catch(Exception e){
			e.printStackTrace();
			result.put("ok", "false");
			result.put("msg", "移除所有节点异常");
		}
		return result;
	}
	
	
	/**
	 * Each entry is {label, stored value}; the stored values must match the netStatus codes
	 * written in ds_rs1.
	 */
	public List netStatus_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"正常","normal"});
		list.add(new String[]{"传出中断","out_interrupt"});
		list.add(new String[]{"中断","interrupt"});
		return list;
	}
	
	/**
	 * The values are the text forms of the Boolean destInfo that ds_rs1 stores.
	 */
	public List destInfo_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"已同步","true"});
		list.add(new String[]{"未同步","false"});
		return list;
	}
	
	/** 设置高亮 */
	public void subServerList_highLightRule(Item item, Cell cell,
			CellRow cellRow, Object dataRow, int rowIndex, int colIndex,
			String colId, String value) {
		try{
			// Each data row is converted to JSON so that its netStatus can be read, whichever
			// column is being rendered.
			JSONObject json = JSONObject.fromObject(dataRow);
			String netstatus = json.getString("netStatus") ;
			// "out_interrupt" rows turn yellow and "interrupt" rows turn red; "normal" rows keep
			// their color.
			if("out_interrupt".equals(netstatus)){
				cell.setBackColor("yellow");
			}else if("interrupt".equals(netstatus)){
				cell.setBackColor("red");
			}
			
			// Runs after the netStatus check, so a cell whose own value is "false" (such as an
			// unsynchronized destInfo) ends up purple even on a red or yellow row.
			if("false".equals(value)){
				cell.setBackColor("#9A32CD");
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}

	}
	
}

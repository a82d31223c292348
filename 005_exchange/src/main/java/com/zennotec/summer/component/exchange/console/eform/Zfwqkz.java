/*
 * Backs a server control page. It supplies a fixed list of configuration-file choices and runs one
 * of three console commands, "_CHECK_SERVER", "_UPDATE_CONFIG" or "_CHECK_RECEIVE_DATA", against
 * the shared PlatformContext. Results come back as a JSON array of {"msg": text} objects, and
 * failure lines are wrapped in a red font tag for HTML display.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.PlatformContext;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.common.ConfigConst;
import com.zennotec.exchangeplatform.control.command.ReceiveTaskCheckCommand;
import com.zennotec.exchangeplatform.control.command.SYNConfigCommand;
import com.zennotec.exchangeplatform.detect.IDetectCenter;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class Zfwqkz extends LogicClass {

	/**
	 * Captured once per instance from ExchangePlatformInit, and used for the detect manager and
	 * the control panel.
	 */
	private PlatformContext context = ExchangePlatformInit.getContext();
	
	public Zfwqkz() {
	}

	/**
	 * Fourteen [label, file constant] pairs; the second element is the value sent back as "key" or
	 * "param" when a command runs.
	 */
	public Object configKey_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"中心配置", ConfigConst.CONFIG_FILE_CENTER_XML});
		list.add(new String[]{"目的地路径配置", ConfigConst.CONFIG_FILE_DEST_ROUTE_XML});
		list.add(new String[]{"目的地配置", ConfigConst.CONFIG_FILE_DEST_XML});
		list.add(new String[]{"平台域配置", ConfigConst.CONFIG_FILE_NETWORK_SEGMENT_XML});
		list.add(new String[]{"MQ配置", ConfigConst.CONFIG_FILE_MQ_XML});
		list.add(new String[]{"数据用户配置", ConfigConst.CONFIG_FILE_DATA_USER_XML});
		list.add(new String[]{"数据交换配置", ConfigConst.CONFIG_FILE_DATAEXCHANGE_XML});
		list.add(new String[]{"平台传输配置", ConfigConst.CONFIG_FILE_TP_XML});
		list.add(new String[]{"平台交换配置", ConfigConst.CONFIG_FILE_EP_XML});
		list.add(new String[]{"全局配置", ConfigConst.CONFIG_FILE_GLOBAL_XML});
		list.add(new String[]{"日志配置", ConfigConst.CONFIG_FILE_LOG_XML});
		list.add(new String[]{"邮件配置", ConfigConst.CONFIG_FILE_MAIL_XML});
		list.add(new String[]{"大文件服务配置", ConfigConst.CONFIG_FILE_MDT_XML});
		list.add(new String[]{"磁盘配置", ConfigConst.CONFIG_FILE_DISK_XML});
		
		return list;
	}

	/**
	 * Reports "ok" = "true" whenever doCommand returns, even if the messages inside describe a
	 * failure. Only exceptions that escape doCommand, such as ones from dc.test(), give "false".
	 */
	@SuppressWarnings("unchecked")
	public Object doCommand_onClickServer(Item item) {
		
		String command = this.getParamString("command");
		String key = this.getParamString("key");
		String param = this.getParamString("param");
		
		Map result = new HashMap();
		try {
			JSONArray res = doCommand(command, key, param);
			result.put("ok", "true");
			result.put("result", res);
		} catch (Exception e) {
			e.printStackTrace();
			result.put("ok", "false");
		}
		
		return result;
	}
	
	@SuppressWarnings("unchecked")
	public JSONArray doCommand(String command, String key, String param) throws Exception {
		JSONArray result = new JSONArray();
		
		if("_CHECK_SERVER".equals(command)) {		// 检测服务
			
			// For this command, key names the detect center to test.
			IDetectCenter dc = context.getDetectManager().get(key);
			if(dc == null) {
				JSONObject msg = new JSONObject();
				msg.put("msg", " <font color=\"red\">未找到检测中心</font>");
				result.add(msg);
				return result;
			}
			
			List<String> r = dc.test();
			
			for(String d : r) {
				JSONObject msg = new JSONObject();
				// Example: a line containing either marker substring becomes " <font
				// color=\"red\">" + line + "</font>"; all other lines pass through unchanged.
				if(d.contains("检测[失败]") || d.contains("异常")) {
					d = " <font color=\"red\">" + d + "</font>";
				}
				msg.put("msg", d);
				result.add(msg);
			}
			
		} else if("_UPDATE_CONFIG".equals(command)) {		// 更新配置
			JSONObject msg = new JSONObject();
			try {
				
				// The constructor receives param first and key second.
				SYNConfigCommand cmd = new SYNConfigCommand(param, key);
				context.getControlPanel().invoker(cmd);
				
				msg.put("msg", "更新配置成功");
			} catch (Exception e) {
				e.printStackTrace();
				msg.put("msg", " <font color=\"red\">更新配置失败" + e.toString() + "</font>");
			}
			result.add(msg);
			
		} else if("_CHECK_RECEIVE_DATA".equals(command)) {		// 检查待接收数据
			JSONObject msg = new JSONObject();
			try {
				
				// This command uses neither key nor param.
				ReceiveTaskCheckCommand cmd = new ReceiveTaskCheckCommand();
				context.getControlPanel().invoker(cmd);
				
				msg.put("msg", "检查成功");
			} catch (Exception e) {
				e.printStackTrace();
				msg.put("msg", " <font color=\"red\">检查失败" + e.toString() + "</font>");
			}
			result.add(msg);
			
		}
		
		return result;
	}
	
}

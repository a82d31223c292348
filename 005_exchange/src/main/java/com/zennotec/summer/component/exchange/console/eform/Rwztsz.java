/*
 * Handles a task status dialog: it sends manual commands for a task to the platform's control
 * panel and builds the list of statuses a task may move to. btnSet_onClickServer passes the
 * "command", "key" and "param" parameters to doCommand, which wraps them in either a
 * SetTaskStatusCommand or a RecieveManualAckCommand and invokes it. newStatus_dynamicData picks a
 * candidate status list by "tasktype" and keeps only the moves TaskStatus.isCanChange allows from
 * "oldstatus". btnAck_onShow uses the same receive-type test to show or hide the acknowledge
 * button.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.PlatformContext;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.control.command.RecieveManualAckCommand;
import com.zennotec.exchangeplatform.control.command.SetTaskStatusCommand;
import com.zennotec.exchangeplatform.platformtask.TaskStatus;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/***  
 *    
 *   任务管理组态设置
 *    
 */
public class Rwztsz extends LogicClass {
	/**
	 * Taken from ExchangePlatformInit when each instance is created, then used for every command
	 * that instance sends.
	 */
	private PlatformContext context = ExchangePlatformInit.getContext();

	public Object btnSet_onClickServer(Item item) {
		String command = getParamString("command");
		String key = getParamString("key");
		String param = getParamString("param");
		Map result = new HashMap();
		try {
			JSONArray res = doCommand(command, key, param);
			// ok is "true" whenever doCommand returns; a failed command shows up only inside the
			// result message.
			result.put("ok", "true");
			result.put("result", res);
		} catch (Exception e) {
			e.printStackTrace();
			result.put("ok", "false");
		}
		return result;
	}

	public JSONArray doCommand(String command, String key, String param)
			throws Exception {
		JSONArray result = new JSONArray();
		// A command matching neither branch returns an empty array.
		if ("_SET_TASK_STATUS".equals(command)) {
			JSONObject msg = new JSONObject();
			try {
				SetTaskStatusCommand cmd = new SetTaskStatusCommand(key, param);
				context.getControlPanel().invoker(cmd);
				msg.put("msg", "设置成功");
			} catch (Exception e) {
				e.printStackTrace();
				// Each branch catches its own failure and still adds one message object, so the
				// caller always gets a one-element array for a known command.
				msg.put("msg", " <font color=\"red\">设置失败"+e.toString()+"</font>");
			}
			result.add(msg);
		} else if ("_ACK_TASK".equals(command)) {
			JSONObject msg = new JSONObject();
			try {
				RecieveManualAckCommand cmd = new RecieveManualAckCommand(key);
				context.getControlPanel().invoker(cmd);
				msg.put("msg", "反馈成功");
			} catch (Exception e) {
				e.printStackTrace();
				msg.put("msg", " <font color=\"red\">反馈失败"+e.toString()+"</font>");
			}
			result.add(msg);
		}
		return result;
	}

	public Object newStatus_dynamicData(Item item) {
		// 任务类型
		String type = getParamString("tasktype");
		int i = getParamInt("oldstatus");
		// "receive" and "receive-tj" share the receive list, "PushStatus" gets the push list, and
		// every other type falls to the general list.
		if ("receive".equals(type) || "receive-tj".equals(type)) {
			return getRecieveTaskStatus(i);
		} else if ("PushStatus".equals(type)) {
			return getPushStatus(i);
		} else {
			return getOtherStatus(i);
		}
	}

	public List<String[]> getRecieveTaskStatus(int cs) {
		List<Integer> value = new ArrayList<Integer>();
		value.add(TaskStatus.WAITING);
		value.add(TaskStatus.RECEIVE_WAITING);
		value.add(TaskStatus.RECEIVED);
		value.add(TaskStatus.RECEIVE_ACKED);
		List<String[]> list = new ArrayList<String[]>();
		for (int i : value) {
			// cs is the current status. A candidate i is kept only if the move from cs to i is
			// allowed, and its submitted value is the number turned into text by "" + i.
			if (TaskStatus.isCanChange(cs, i)) {
				list.add(new String[] { TaskStatus.getStatusMeanCN(i),
						"" + i });
			}
		}
		return list;
	}

	public List<String[]> getPushStatus(int cs) {
		List<Integer> value = new ArrayList<Integer>();
		value.add(TaskStatus.WAITING);
		value.add(TaskStatus.PUSHING);
		value.add(TaskStatus.PUSH_RETRY);
		value.add(TaskStatus.PUSHED);
		value.add(TaskStatus.FAILED);
		List<String[]> list = new ArrayList<String[]>();
		for (int i : value) {
			if (TaskStatus.isCanChange(cs, i)) {
				list.add(new String[] { TaskStatus.getStatusMeanCN(i),
						"" + i });
			}
		}
		return list;
	}

	public List<String[]> getOtherStatus(int cs) {
		List<Integer> value = new ArrayList<Integer>();
		value.add(TaskStatus.WAITING);
		value.add(TaskStatus.RUNNING);
		value.add(TaskStatus.RETRY);
		value.add(TaskStatus.PAUSED);
		value.add(TaskStatus.SENT);
		value.add(TaskStatus.CANCELED);
		value.add(TaskStatus.ACK_TIMEOUT);
		value.add(TaskStatus.FINISHED);
		value.add(TaskStatus.FAILED);
		List<String[]> list = new ArrayList<String[]>();
		for (int i : value) {
			if (TaskStatus.isCanChange(cs, i)) {
				list.add(new String[] { TaskStatus.getStatusMeanCN(i),
						"" + i });
			}
		}
		return list;
	}

	public void btnAck_onShow(Item item) {
		String type = getParamString("tasktype");
		// Uses the same receive-type test as newStatus_dynamicData, so the acknowledge button
		// shows only for receive tasks.
		if ("receive".equals(type)
				|| "receive-tj".equals(type)) {
			item.set("hidden", "false");
		} else {
			item.set("hidden", "true");
		}
	}
}

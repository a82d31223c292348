/*
 * Backs the notice plan list page through the platform's shared NoticeManager. ds_rs1 turns every
 * notice in the manager's map into a grid row. The delete, start and stop handlers each check
 * contain(name) before acting. Each returns a map with ok and a message that echoes the name.
 * Starting hands the stored Notice to addJob, stopping passes the name to removeJob, and deleting
 * calls remove.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.scheduler.Notice;
import com.zennotec.exchangeplatform.scheduler.NoticeManager;
import com.zennotec.exchangeplatform.scheduler.NoticeType;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Tzpzlb extends LogicClass {

	private NoticeManager noticeManager = ExchangePlatformInit.getContext().getNoticeManager();

	public Object btnNoticeDelete_onClickServer(Item item) {
		Map result = new HashMap();
		String name = getParamString("name");
		try {
			if (noticeManager.contain(name)) {
				noticeManager.remove(name);
				result.put("ok", "true");
				result.put("msg", "删除成功:！" + name);
			}else{
				result.put("ok", "false");
				result.put("msg", "不存在通知:！" + name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.put("ok", "false");
			result.put("msg", "删除异常:！" + name);
		}
		return result;
	}

	public Object ds_rs1(IQueryInfo qp) {
		// Walks the keys and looks each one up again, so every row reflects the Notice stored
		// under that key.
		Map<String, Notice> noticeMap = noticeManager.getNoticeMap();
		Set<String> keys = noticeMap.keySet();
		List<Map> result = new ArrayList<Map>();
		for (String key : keys) {
			Notice n = noticeMap.get(key);
			Map map = new HashMap();
			map.put("name", n.getName());
			map.put("target", n.getTarget());
			map.put("timeMean", n.getTimeMean());
			map.put("time", n.getTime());
			map.put("type", n.getType().toString());
			// Notices of type ALL show a fixed "all servers" label in place of their server value.
			if (n.getType() == NoticeType.ALL) {
				map.put("server", "所有服务器");
			} else {
				map.put("server", n.getServer());
			}
			// The boolean start flag is shown through the started/stopped options defined in
			// columnStringce154_dynamicData.
			map.put("status", n.isStart());
			result.add(map);
		}

		return result;
	}

	public List columnStringce154_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "已启动", "true" });
		list.add(new String[] { "已停止", "false" });
		return list;
	}

	public Object btnNoticeStart_onClickServer(Item item) {
		Map result = new HashMap();
		String name = getParamString("name");
		try {
			if (noticeManager.contain(name)) {
				// Looks up the stored Notice instance, because addJob takes the Notice object
				// while removeJob takes only its name.
				Notice notice = noticeManager.getNoticeMap().get(name);
				noticeManager.addJob(notice);
				result.put("ok", "true");
				result.put("msg", "启动通知计划成功:！" + name);
			} else {
				result.put("ok", "false");
				result.put("msg", "不存在通知计划:！" + name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.put("ok", "false");
			result.put("msg", "启动通知计划异常:！" + name);
		}
		return result;
	}

	public Object btnNoticeStop_onClickServer(Item item) {
		Map result = new HashMap();
		String name = getParamString("name");
		try {
			if (noticeManager.contain(name)) {
				noticeManager.removeJob(name);
				result.put("ok", "true");
				result.put("msg", "停止通知计划成功:！" + name);
			} else {
				result.put("ok", "false");
				result.put("msg", "通知计划不存在:！" + name);
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.put("ok", "false");
			result.put("msg", "通知通知计划异常:！" + name);
		}
		return result;
	}
}

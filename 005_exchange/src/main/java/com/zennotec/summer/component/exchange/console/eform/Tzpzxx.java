/*
 * Backs the single notice plan form, shared by insert, update and display modes. ds_rs1 loads the
 * notice named by noticeName, or a default row of type ALL when none matches. getNotice builds a
 * new Notice from the submitted fields for both save and update. Save refuses names that already
 * exist. Update stores the new notice and drops the old entry when the name changes. The onShow
 * handlers read the runtime type and show or hide buttons and fields, and the dynamicData methods
 * supply the type, server and start options.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.module.config.ArteryConfigUtil;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.center.SubServer;
import com.zennotec.exchangeplatform.center.SubServerManager;
import com.zennotec.exchangeplatform.scheduler.Notice;
import com.zennotec.exchangeplatform.scheduler.NoticeManager;
import com.zennotec.exchangeplatform.scheduler.NoticeType;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tzpzxx extends LogicClass {

	private SubServerManager subServerManager = ExchangePlatformInit.getContext().getSubServerManager();

	private NoticeManager noticeManager = ExchangePlatformInit.getContext().getNoticeManager();

	/**
	 * Adds the notice only when its name is not yet in the manager. Otherwise it reports the name
	 * as a duplicate without changing anything.
	 */
	public Object btnNoticeSave_onClickServer(Item item) {
		Map result = new HashMap();
		try {
			Notice notice = getNotice();
			if (!noticeManager.contain(notice.getName())) {
				noticeManager.add(notice);
				result.put("ok", "true");
				result.put("msg", "通知计划保存成功！");
			} else {
				result.put("ok", "false");
				result.put("msg", "通知计划[" + notice.getName() + "]已经存在！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.put("msg", "通知计划保存异常！");
			result.put("ok", "false");
		}
		return result;
	}

	/**
	 * Builds a fresh Notice from the request on each call, so values not submitted are left at the
	 * Notice constructor's defaults.
	 */
	private Notice getNotice() {
		Notice notice = new Notice(ExchangePlatformInit.getContext());
		String name = getParamString("name");
		String time = getParamString("time");
		String timeMean = getParamString("timeMean");
		String target = getParamString("targetMail");
		String type = getParamString("type");
		String server = getParamString("server");
		boolean start = getParamBoolean("start");
		int order = getParamInt("order");

		notice.setName(name);
		notice.setOrder(order);
		notice.setTarget(target);
		notice.setTime(time);
		notice.setTimeMean(timeMean);
		// NoticeType.valueOf throws for a missing or unknown type. The calling handler catches
		// this and answers ok=false.
		notice.setType(NoticeType.valueOf(type));
		notice.setStart(start);
		if(server!=null){
			// String.split treats the separator as a regular expression. With "," as the
			// separator, "a,b" adds the two keys a and b to the associate list.
			String[] s = server.split(ArteryConfigUtil.getMultiSelectSeparator());
			for (String key: s) {
				notice.getAssociateObjectList().add(key);
			}
		}

		return notice;
	}

	public Object btnNoticeUpdate_onClickServer(Item item) {
		Map result = new HashMap();
		try {
			String oldName = getParamString("oldName");
			Notice notice = getNotice();
			// Refused only when the new name belongs to a different notice. Keeping the same name
			// (equal to oldName) passes. A null oldName throws when the name exists and is reported as a failure.
			if (noticeManager.contain(notice.getName())&&!oldName.equals(notice.getName())) {
				result.put("ok", "false");
				result.put("msg", "通知计划[" + notice.getName() + "]已经存在！");
			} else {
				// The notice is stored under its new name first. The entry under the old name is
				// then removed only on a real rename, so keeping the same name updates it in
				// place.
				noticeManager.update(notice);
				if (oldName != null && !oldName.equals(notice.getName())) {
					noticeManager.remove(oldName);
				}
				result.put("ok", "true");
				result.put("msg", "通知计划更新成功！");
			}
		} catch (Exception e) {
			e.printStackTrace();
			result.put("msg", "通知计划更新异常！");
			result.put("ok", "false");
		}
		return result;
	}

	/**
	 * Only turns the button on in update mode and never sets show to false, so other modes keep
	 * the item's existing setting.
	 */
	public void btnNoticeUpdate_onShow(Item item) {
		String rt = Artery.getRunTimeType();
		if ("update".equals(rt)) {
			item.set("show", true);
		}

	}

	public void btnNoticeSave_onShow(Item item) {
		String rt = Artery.getRunTimeType();
		if ("insert".equals(rt)) {
			item.set("show", true);
		}
	}

	public Object type_dynamicData(Item item) {

		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "全部服务器", NoticeType.ALL.toString() });
		list.add(new String[] { "自定义服务器", NoticeType.CUSTOM.toString() });
		return list;
	}

	public Object ds_rs1(IQueryInfo qp) {
		String name = getParamString("noticeName");
		List<Map> result = new ArrayList<Map>();
		Notice n = noticeManager.getNoticeMap().get(name);
		// With no matching notice, the form starts with only the type preset to ALL, which is the
		// usual state for insert mode.
		if (n == null) {
			Map map = new HashMap();
			map.put("type", NoticeType.ALL.toString());
			result.add(map);
		} else {
			Map map = new HashMap();
			map.put("name", n.getName());
			map.put("time", n.getTime());
			map.put("timeMean", n.getTimeMean());
			map.put("target", n.getTarget());
			map.put("type", n.getType().toString());
			map.put("server", n.getServer());
			map.put("order", n.getOrder());
			map.put("start", n.isStart());
			result.add(map);
		}

		return result;
	}

	/**
	 * Each option shows the sub-server name and stores its key. These keys are what getNotice
	 * later splits from the server parameter.
	 */
	public Object server_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		List<SubServer> serverList = subServerManager.getSubServerList();
		for (SubServer server : serverList) {
			list.add(new String[] { server.getName(), server.getKey() });
		}
		return list;
	}

	public void order_onShow(Item item) {
		String rt = Artery.getRunTimeType();
		if ("insert".equals(rt)) {
			// In insert mode the default order is the current number of notices, so with three
			// notices a new one starts at 3.
			item.set("value", noticeManager.getNoticeMap().size());
		}
	}

	/**
	 * The server field is shown only when the noticeType parameter equals CUSTOM, and it is hidden
	 * for ALL or when the parameter is missing.
	 */
	public void server_onShow(Item item) {
		String type = getParamString("noticeType");
		if (NoticeType.CUSTOM.toString().equals(type)) {
			item.set("hidden", false);
		}else{
			item.set("hidden", true);
		}
	}

	public Object start_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[] { "是", "true" });
		list.add(new String[] { "否", "false" });
		return list;
	}

	/**
	 * Only hides the button in display mode and leaves it unchanged in other modes.
	 */
	public void buttonb99be_onShow(Item item) {

		String rt = Artery.getRunTimeType();
		if("display".equals(rt)){
			item.set("show", false);
		}

	}

}

/*
 * Builds the rows of an event list for a console grid. ds_rs1 takes the event post manager's
 * history list, or its waiting list when the request parameter type is "waiting", and reverses a
 * copy of it. It then returns either every row or one page of rows wrapped with page info. getList
 * turns each EventRunnable into a map of display strings, including an HTML table that combines
 * the result message with the event description. The level column's options and the red highlight
 * for "error" cells are provided by the two callback methods.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultPagableData;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultPageInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.event.EPEventID;
import com.zennotec.exchangeplatform.event.EventLevel;
import com.zennotec.exchangeplatform.event.EventRunnable;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import edu.emory.mathcs.backport.java.util.Collections;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class Sjlb extends LogicClass {

	@SuppressWarnings("unchecked")
	public Object ds_rs1(IQueryInfo qp) {
		
		com.zennotec.exchangeplatform.event.EventPostManager epm = ExchangePlatformInit
				.getContext().getEventPostManager();
		
		List<EventRunnable> list = epm.getHistoryEventRunnable();
		if("waiting".equals(getParameter("type"))){
			list = epm.getWaitingEventRunnable();
		}
		// Only this private copy is reversed, so the list returned by the manager keeps its own
		// order.
		List<EventRunnable> templist = new LinkedList<EventRunnable>();
		templist.addAll(list);
		Collections.reverse(templist);
		list=templist;
		boolean isPage = qp.isSplitPage();

		//不分页
		if (!isPage) {
			// Without paging, the whole reversed list is converted and returned as a plain list
			// with no page info.
			return getList(list);
		}

		//------分页----------------------------------
		// Index of the last page: 50 rows at 5 per page give 9, no rows give 0.
		int tp = Math.max(list.size() - 1, 0) / qp.getRowsPerPage();

		//起始页与结束页
		int cpn = qp.getCurrPageNo() - 1;
		// A request past the end falls back to the last page: 50 rows at 5 per page give tp 9, so
		// currPageNo 12 (cpn 11) becomes cpn 9, start 45, end 50.
		if (tp < cpn) {
			cpn = tp;//已经是最大页了
		}

		int start = cpn * qp.getRowsPerPage();

		//结束索引
		int end = start + qp.getRowsPerPage();

		// Caps the exclusive end at the row count: 23 rows at 5 per page on page 5 give start 20
		// and end 25, which becomes 23.
		if (end > list.size() - 1) {
			end = list.size();
		}

		DefaultPageInfo dpi = new DefaultPageInfo();
		dpi.setSplitPage(isPage);
		dpi.setRowCount(list.size());
		dpi.setRowsPerPage(qp.getRowsPerPage());
		// Reports the page actually served, after clamping, not the page that was requested.
		dpi.setCurrPageNo(cpn + 1);

		DefaultPagableData dpd = new DefaultPagableData();
		dpd.setPageInfo(dpi);

		// subList is a view of the reversed copy, and getList converts only that slice into maps.
		dpd.setData(getList(list.subList(start, end)));

		return dpd;
	}

	private List<Map<String, Object>> getList(List<EventRunnable> list) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		List<Map<String, Object>> l = new ArrayList<Map<String, Object>>();
		// Format template for one table row: a blue bracketed label cell followed by a red value
		// cell. Each event uses it twice.
		String p = "<tr><td width=\"80\"><font color=\"blue\">[%s]:</font></td><td width=\"400\"><font color=\"red\">%s</font></td></tr>";
		for (EventRunnable er : list) {
			StringBuffer baseInfo = new StringBuffer();
			baseInfo.append("<table style=\"word-break:break-all;border-collapse:collapse\" border=\"1px\" bordercolor=\"#A7F693\" cellspacing=\"0px\" >");
			baseInfo.append(String.format(p, "处理结果", er.getMsg()));
			baseInfo.append(String.format(p, "事件相关", er.getEvent().getDescribe()));
			baseInfo.append("</table>");
			Map<String, Object> m = new HashMap<String, Object>();
			// The '#' flag adds a 0x prefix and 010 pads the result to ten characters with zeros,
			// so id 255 becomes "0x000000ff".
			m.put("id", String.format("%1$#010x", er.getEvent().getId()));
			m.put("name", EPEventID.getName(er.getEvent().getId()));
			m.put("describe", baseInfo.toString());
			m.put("datetime", sdf.format(er.getEvent().getDateTime()));
			m.put("status", er.getStatus().getName());
			m.put("level", er.getEvent().level().toString());
			m.put("msg", er.getMsg());
			l.add(m);
		}
		return l;
	}

	/**
	 * Each pair is a display label followed by the stored value, which is the EventLevel
	 * constant's toString.
	 */
	public List columnCodea42c6_dynamicData(Item item) {
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"错误", EventLevel.error.toString()});
		list.add(new String[]{"信息", EventLevel.info.toString()});
		list.add(new String[]{"警告", EventLevel.warning.toString()});
		return list;
	}

	/**
	 * Called for each cell with its value. Only the exact value "error" turns the background red,
	 * and other cells are left unchanged.
	 */
	public void listAreaa1053_highLightRule(Item item, com.zennotec.artery.parse.eform.form.cellset.Cell cell, com.zennotec.artery.parse.eform.form.cellset.CellRow cellRow, Object dataRow, int rowIndex, int colIndex, String colId, String value) {
		if("error".equals(value)){
			cell.setBackColor("red");
		}
	}

}

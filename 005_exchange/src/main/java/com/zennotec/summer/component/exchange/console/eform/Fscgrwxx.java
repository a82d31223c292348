/*
 * Lists exchange tasks for a console grid and renders each one as HTML detail tables. ds_rs1 picks
 * a task map by the "tasktype" parameter, either from the task store, from the waiting queue, or
 * from per-platform and per-data-user statistics. getTask snapshots that map, filters it by status
 * and by the grid's id/ext filters, and sorts it. It then builds one page of rows, each with an
 * escaped baseInfo table, an ext table and the id, plus paging info for the whole filtered count.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IFilterInfo;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultPagableData;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultPageInfo;
import com.zennotec.artery.parse.dataset.domain.impl.StringFilterInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.platformtask.Task;
import com.zennotec.exchangeplatform.platformtask.TaskSortComparator;
import com.zennotec.exchangeplatform.platformtask.TaskStatus;
import com.zennotec.exchangeplatform.platformtask.TaskStoreManager;
import com.zennotec.exchangeplatform.statistics.DataUserSet;
import com.zennotec.exchangeplatform.statistics.PlatformSet;
import com.zennotec.exchangeplatform.statistics.StatisticsManager;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;
import com.zennotec.transferplatform.common.TransferErrorCode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.sf.json.JSONObject;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;

public class Fscgrwxx extends LogicClass {

	/**
	 * Fetched once, when the form object is built, from the global exchange platform context.
	 */
	private TaskStoreManager taskStoreManager = ExchangePlatformInit.getContext().getTaskStoreManager();
	

	/**
	 * "taskstatus" of -1 means every status. An unrecognized tasktype leaves mapList null, and so
	 * does a missing platform or data user in the "-tj" branches; getTask then returns null
	 * instead of a page.
	 */
	public Object ds_rs1(IQueryInfo qp) {
		String taskType = getParamString("tasktype");
		int taskStatus = getParamInt("taskstatus");
		Map<String,Task> mapList = null;
		if("send".equals(taskType)){
			mapList = taskStoreManager.getSendTaskMap();
		}else if("receive".equals(taskType)){
			mapList = taskStoreManager.getReceiveTaskMap();
		}else if("jump".equals(taskType)){
			mapList = taskStoreManager.getJumpTaskMap();
		}else if("feedback".equals(taskType)){
			mapList = taskStoreManager.getFeedBackTaskMap();
		}else if("datapush".equals(taskType)){
			mapList = taskStoreManager.getDataPushTaskMap();
		}else if("waiting".equals(taskType)){
			mapList = ExchangePlatformInit.getContext().getTaskCenter().getTaskManager().getWaitingTask();
		}else if("send-tj".equals(taskType)){			
			StatisticsManager sm = ExchangePlatformInit.getContext().getStatisticsManager();
			String p = getParamString("sPlatform");
			String du = getParamString("sDataUser");
			PlatformSet ps = sm.platforms().get(p);
			if(ps != null) {
				DataUserSet dus = ps.dataUser().get(du);
				if(dus != null) {
					mapList = dus.sendtasks();
				}
			}
		}else if("receive-tj".equals(taskType)){
			StatisticsManager sm = ExchangePlatformInit.getContext().getStatisticsManager();
			String p = getParamString("sPlatform");
			String du = getParamString("sDataUser");
			PlatformSet ps = sm.platforms().get(p);
			if(ps != null) {
				DataUserSet dus = ps.dataUser().get(du);
				if(dus != null) {
					mapList = dus.receivetasks();
				}
			}
		}
		return getTask(mapList,taskStatus,qp);
	}
	
	/**
	 * Returns null for a null map and an empty list when the query is not split into pages.
	 * Otherwise it returns DefaultPagableData holding only the rows of the current page.
	 */
	public Object getTask(Map<String,Task> mapList,int status,IQueryInfo qp){
		if(mapList == null){
			return null;
		}
		List<Task> tl = new ArrayList<Task>();
		List<Task> tmp = new ArrayList<Task>();
		// Copying the values first means filtering and sorting work on a snapshot, not on the live
		// map the platform keeps.
		tmp.addAll(mapList.values());
		for (Task task : tmp) {
			if(status != -1 && task.getStatus() != status)
				continue;
			tl.add(task);
		}
		Collections.sort(tl,new TaskSortComparator());
		tl = filter(tl,qp);
		//{'ext':extinfo,'baseInfo':baseinfo}
		List<Map> result = new ArrayList<Map>();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long ct = System.currentTimeMillis();
		boolean isPage = qp.isSplitPage();

		if(!isPage) {
			return result;
		}
		
		// Page numbers start at 1. For example, page 3 with 10 rows per page gives start 20 and
		// end 30; with only 25 filtered tasks, end is clamped to 25 and rows 20 to 24 are
		// rendered.
		int start = (qp.getCurrPageNo() - 1) * qp.getRowsPerPage();
		int end = start + qp.getRowsPerPage();

		if (end > tl.size() - 1) {
			end = tl.size();
		}

		int indexTask = 0;
		// Tasks before start are counted and skipped, and the loop stops at the first index
		// reaching end, so only rows in [start, end) are built.
		for (Task task : tl) {
			if(indexTask < start) {
				indexTask ++;
				continue;
			}
			
			if(indexTask >= end) {
				indexTask ++;
				break;
			}

			task.getExtInfo();
			//样式定义
			String p1 = "<tr bgcolor=\"#00FFFF\"><td width=\"100\"><font color=\"blue\">[%s]:</font></td><td><font color=\"red\">%s</font></td></tr>";
			String p2 = "<tr bgcolor=\"#00FFFF\"><td colspan=\"2\" align=\"center\"><font color=\"blue\">%s</font></td></tr>";
			String p = "<tr><td width=\"100\" ><font color=\"blue\">[%s]:</font></td><td><font color=\"red\">%s</font></td></tr>";
			//组织定义
			Map map = new HashMap();
			StringBuffer baseInfo = new StringBuffer();
			baseInfo.append("<div  style=\"border:1px solid #777; \"><table width=\"100%\" style=\"word-break:break-all;border-collapse:collapse\" border=\"1px\" bordercolor=\"#A7F693\" cellspacing=\"0px\">");
			baseInfo.append(String.format(p1,"任务标识",escapeHtml(task.getId())));
			baseInfo.append(String.format(p, "兼容标识",escapeHtml(task.getCompatibleId())));
			if(task.getCreateTime() != null)
				baseInfo.append(String.format(p, "创建时间",sdf.format(task.getCreateTime())));
			if(task.getLastProcessTime() != null)
				baseInfo.append(String.format(p, "最后处理时间",sdf.format(task.getLastProcessTime())));
			if(task.getRetryTime() != null){
				StringBuffer msg = new StringBuffer();
				msg.append(sdf.format(task.getRetryTime()));
				long rt = task.getRetryTime().getTime();
				// Seconds until the retry time, truncated by integer division. For example, 90,500
				// ms ahead gives 90. A negative value means the retry time has already passed.
				long n = rt - ct;
				n = n/1000;
				
				msg.append(" <font color=\"green\">(");
				// A past retry time on a task in a termination state is reported as an invalid end
				// time. On any other task it is reported as overdue.
				if(n < 0 && TaskStatus.isTerminationState(task.getStatus())){
					msg.append("任务终结时间无效");
				}else{
					if(n < 0){
						msg.append("超过重试时间");
					}else{
						msg.append("距离重试还有"+n+"秒");
					}
				}
				msg.append(")</font>");
				baseInfo.append(String.format(p, "重试时间",msg));
			}
			long time = task.getTime();
			if(time > 0){
				baseInfo.append(String.format(p, "传输时间",time + "毫秒"));
				long speed = task.getSpeed();
				// A speed of -1 means the transfer was too short to measure.
				if(speed == -1){
					baseInfo.append(String.format(p, "传输速度","时间较短无法计算"));
				}else{
					baseInfo.append(String.format(p, "传输速度",speed + "字节/秒"));
				}
			}
			baseInfo.append(String.format(p, "处理次数",task.getCurrentRepeatCount()));
			baseInfo.append(String.format(p, "最大处理次数",task.getMaxRepeatCount()));
			baseInfo.append(String.format(p, "当前状态",TaskStatus.getStatusMeanCN(task.getStatus())));

			baseInfo.append(String.format(p, "类型",escapeHtml(task.getType())));

			baseInfo.append(String.format(p, "最后发生的错误",TransferErrorCode.getErrInfo(task.getLastErrorCode())));
			if(task.getRetryTime() != null)
				baseInfo.append(String.format(p, "重试时间",sdf.format(task.getRetryTime())));
			int[] i = task.getFlowInt();
			StringBuffer sb = new StringBuffer();
			// Joins the task's flow of statuses with "->". For example, three status codes become
			// "A->B->C" using their Chinese meanings.
			for(int index = 0; index < i.length;index ++){
				if(index != 0){
					sb.append("->");
				}
				sb.append(TaskStatus.getStatusMeanCN(i[index]));
			}
			baseInfo.append(String.format(p, "最后的异常", task.getLastException() == null ? "" : escapeHtml(task.getLastException())));
			baseInfo.append(String.format(p, "运行时信息", task.getRunningInfo() == null ? "" : escapeHtml(task.getRunningInfo())));
			baseInfo.append(String.format(p, "任务流程",sb.toString()));
			
			baseInfo.append("</table></div>");

			map.put("baseInfo", baseInfo.toString());

			// Each extInfo key is shown under its label from getKeyName, and both label and value
			// are HTML-escaped.
			JSONObject json = task.getExtInfo();
			StringBuffer ext = new StringBuffer();
			Set<String> keys = json.keySet();
			ext.append("<div style=\"border:1px solid #777; \"><table width=\"100%\" style=\"word-break:break-all;border-collapse:collapse\" border=\"1px\" bordercolor=\"#A7F693\" cellspacing=\"0px\">");
			ext.append(String.format(p2,"附加数据"));
			for(String key : keys ){
				ext.append(String.format(p, escapeHtml(getKeyName(key)),escapeHtml(json.getString(key))));
			}
			
			ext.append("</table></div>");

			map.put("ext", ext.toString());
			map.put("id", task.getId());
			map.put("statuscn", TaskStatus.getStatusMeanCN(task.getStatus()));
			
			result.add(map);
			
			indexTask ++;

		}
		DefaultPageInfo dpi = new DefaultPageInfo();
		dpi.setSplitPage(isPage);
		// The row count is the size of the whole filtered list, not of the current page, so the
		// grid can work out how many pages there are.
		dpi.setRowCount(tl.size());
		dpi.setRowsPerPage(qp.getRowsPerPage());
		dpi.setCurrPageNo(qp.getCurrPageNo());

		DefaultPagableData dpd = new DefaultPagableData();
		dpd.setPageInfo(dpi);
		dpd.setData(result);

		return dpd;
	}
	
	/**
	 * String.valueOf turns a null into the text "null", so null fields still render and never
	 * throw here.
	 */
	private String escapeHtml(Object value){
		return StringEscapeUtils.escapeHtml(String.valueOf(value));
	}
	
	/**
	 * Maps known extInfo keys to Chinese display labels. Any other key is shown unchanged.
	 */
	private String getKeyName(String key){
		if(key.equals("receiver")){
			return "接收者";
		}else if(key.equals("ext")){
			return "扩展信息";
		}else if(key.equals("sender")){
			return "发送者";
		}else if(key.equals("srcDomain")){
			return "源平台域";
		}else if(key.equals("destDomain")){
			return "目标平台域";
		}else if(key.equals("jumpDest")){
			return "中转目的地";
		}else if(key.equals("src")){
			return "源目的地";
		}else if(key.equals("dataStoreId")){
			return "存储标识";
		}else if(key.equals("dataName")){
			return "数据名称";
		}else if(key.equals("dest")){
			return "目标目的地";
		}else if(key.equals("id")){
			return "数据标识";
		}else if(key.equals("taskId")){
			return "任务编号";
		}else if(key.equals("receiveTaskId")){
			return "接收任务编号";
		}else if(key.equals("fileName")){
			return "文件名称";
		}else if(key.equals("sendTime")){
			return "任务发送时间";
		}else if(key.equals("resourceAddress")){
			return "推送源地址";
		}else if(key.equals("messageType")){
			return "消息类型";
		}else if(key.equals("storeId")){
			return "存储编号";
		}else if(key.equals("dataSize")){
			return "数据大小";
		}
		return key;
	}
	
	/**
	 * Only StringFilterInfo entries on the columns "id" and "ext" are used. If several entries
	 * target the same column, the last one wins. With no filters, or with both values blank, the
	 * input list itself is returned.
	 */
	private List<Task> filter(List<Task> list,IQueryInfo qp){
		List<Task> resultList = new ArrayList<Task>();
		IFilterInfo[] d = qp.getFilterColumns();
		String id = null;
		String ext = null;
		if(d == null){
			return list;
		}
		for (IFilterInfo ifi : d) {
			if(ifi instanceof StringFilterInfo){
				StringFilterInfo f = (StringFilterInfo)ifi;
				if("id".equals(f.getColumn())){
					id = f.getFilterStr();
				}else if("ext".equals(f.getColumn())){
					ext = f.getFilterStr();
				}
			}
		}
		if(StringUtils.isBlank(id) && StringUtils.isBlank(ext)){
			return list;
		}
		
		// A task is kept only when every non-blank filter matches as a case-sensitive substring.
		// For example, id "42" keeps a task with id "t-1042", and ext text is matched against the
		// JSON string of extInfo.
		for (Task dr : list) {
			boolean isIdOk = false;
			if(StringUtils.isNotBlank(id)){
				if(dr.getId().contains(id)){
					isIdOk = true;
				}else{
					isIdOk = false;
				}
			}else{
				isIdOk = true;//任务ID没有指定，所有数据ID过滤条件满足
			}
			boolean isExtOk = false;
			if(StringUtils.isNotBlank(ext)){
				if(dr.getExtInfo().toString().contains(ext)){
					isExtOk = true;
				}else{
					isExtOk = false;
				}
			}else{
				isExtOk = true;//附加数据没有指定，所有数据附加数据过滤条件满足
			}
			if(isIdOk && isExtOk){
				resultList.add(dr);
			}
		}
		
		return resultList;
	}

	/**
	 * The button is hidden only when the parameter is exactly "false". A missing or other value
	 * leaves it visible.
	 */
	public void btnSetStatus_onShow(Item item) {
		String opt = getParamString("isCanChangeStatus");
		if("false".equals(opt)){
			item.set("hidden",true);
		}
	}
}

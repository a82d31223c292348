/*
 * Holds one notification plan's settings, which are kept in the platform's trigger configuration,
 * and builds the plain-text status report that NoticeManager mails. The no-argument constructor
 * leaves context null, so setContext must be called before report. report reads the local
 * destination config and the sub-server manager through that context.
 */
package com.zennotec.exchangeplatform.scheduler;

import com.zennotec.PlatformContext;
import com.zennotec.artery.module.config.ArteryConfigUtil;
import com.zennotec.exchangeplatform.center.SubServer;
import com.zennotec.exchangeplatform.config.platform.DestConfig;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang.StringUtils;

/**
 * 通知计划: 按 time (Quartz 的 cron 表达式, timeMean 为其说明) 向 target (邮件地址, 多个以逗号分隔)
 * 发送本地平台及所选子服务器(ALL: 全部已登记的, CUSTOM: associateObjectList 中的键)的状态.
 * 保存在配置目录的 Trigger.xml 中.
 */
public class Notice {

	private transient PlatformContext context;
	private String name;
	private String target;
	private String time;
	private String timeMean;
	private int order;
	private NoticeType type;
	private boolean start;
	private List<String> associateObjectList = new ArrayList<String>();

	public Notice(PlatformContext context) {
		this.context = context;
	}

	/**
	 * 由配置文件读入时使用, 平台环境由 NoticeManager 设置
	 */
	public Notice() {
	}

	void setContext(PlatformContext context) {
		this.context = context;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getTimeMean() {
		return timeMean;
	}

	public void setTimeMean(String timeMean) {
		this.timeMean = timeMean;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public NoticeType getType() {
		return type;
	}

	public void setType(NoticeType type) {
		this.type = type;
	}

	public boolean isStart() {
		return start;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	/**
	 * CUSTOM 时所选子服务器的键
	 */
	public List<String> getAssociateObjectList() {
		return associateObjectList;
	}

	/**
	 * 所选子服务器的键, 以表单多选值的分隔符连接
	 */
	public String getServer() {
		// Joins the keys with the configured multi-select separator. For example, keys a and b
		// with a separator X give "aXb".
		return StringUtils.join(associateObjectList, ArteryConfigUtil.getMultiSelectSeparator());
	}

	/**
	 * 邮件正文: 每个服务器一行, 名称、键、地址、最近心跳、状态(正常/中断); 本地平台在前,
	 * CUSTOM 中未登记的键注明未登记
	 */
	String report() {
		// SimpleDateFormat is not thread-safe, so a fresh instance per call keeps concurrent
		// reports apart.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		DestConfig d = context.localConfig().getDestConfig();
		StringBuilder sb = new StringBuilder();
		sb.append("通知计划[").append(name).append("] ").append(timeMean).append(" (").append(time).append(")\n");
		sb.append("时间: ").append(sdf.format(new Date())).append("\n\n");
		sb.append("名称\t键\t地址\t最近心跳\t状态\n");
		// The local platform row is always first and always shows 正常, with no heartbeat check.
		sb.append(d.getDomain()).append("\tlocal\thttp://localhost:").append(d.getLocalHttpPort()).append("/")
				.append(d.getLocalWebRoot()).append("/DistributeService\t-\t正常\n");
		// ALL takes every registered key from the sub-server manager. Any other type, including
		// null, uses associateObjectList.
		List<String> keys = type == NoticeType.ALL ? context.getSubServerManager().getKeys() : associateObjectList;
		for (String key : keys) {
			SubServer ss = context.getSubServerManager().get(key);
			// A key with no registered sub-server still gets a row, marked unregistered, instead
			// of being skipped.
			if (ss == null) {
				sb.append("-\t").append(key).append("\t-\t-\t未登记\n");
			} else {
				// The heartbeat column formats ss.getUpdate, so that value must be non-null.
				// isOverHeartBeat chooses between 中断 and 正常.
				sb.append(ss.getName()).append("\t").append(key).append("\t").append(ss.getUrl()).append("\t")
						.append(sdf.format(ss.getUpdate())).append("\t").append(ss.isOverHeartBeat() ? "中断" : "正常").append("\n");
			}
		}
		return sb.toString();
	}
}

/*
 * Holds what the center knows about one sub-server: the fields its heartbeat reports, when that
 * heartbeat arrived, and the result of the last visit. Only package code creates or changes it.
 * heartBeat() overwrites every reported field and stamps the time, and visited() records whether
 * the sub-server could be reached and the message.
 */
package com.zennotec.exchangeplatform.center;

import java.util.Date;

/**
 * 中心登记的一个子服务器: 由其心跳告知名称、键、DistributeService 的端口和上下文根、心跳周期;
 * ip 为心跳请求的来源地址. canVisit 与 msg 为中心最近一次访问子服务器(登记或更新状态)的结果.
 */
public class SubServer {
	private String name;
	private String key;
	private String ip;
	private String port;
	private String httpsPort;
	private String webRoot;
	/**
	 * Starts as an empty string, not null, until the first visit records a message.
	 */
	private String msg = "";
	private long heartBeat;
	private Date update;
	private boolean canVisit;

	SubServer(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public String getKey() {
		return key;
	}

	public String getIp() {
		return ip;
	}

	/**
	 * 子服务器的 DistributeService 地址
	 */
	public String getUrl() {
		return "http://" + ip + ":" + port + "/" + webRoot + "/DistributeService";
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * 心跳周期(毫秒)
	 */
	public long getHeartBeat() {
		return heartBeat;
	}

	/**
	 * 最近一次心跳的时间
	 */
	public Date getUpdate() {
		return update;
	}

	/**
	 * 最近一次心跳距今已超过心跳周期
	 */
	public boolean isOverHeartBeat() {
		// Example: with a period of 60000 ms and the last heartbeat 90 s ago, 90000 > 60000 gives
		// true.
		return System.currentTimeMillis() - update.getTime() > heartBeat;
	}

	public boolean isCanVisit() {
		return canVisit;
	}

	String getPort() {
		return port;
	}

	String getHttpsPort() {
		return httpsPort;
	}

	String getWebRoot() {
		return webRoot;
	}

	void heartBeat(String name, String ip, String port, String httpsPort, String webRoot, long heartBeat) {
		this.name = name;
		this.ip = ip;
		this.port = port;
		this.httpsPort = httpsPort;
		this.webRoot = webRoot;
		this.heartBeat = heartBeat;
		this.update = new Date();
	}

	void visited(boolean canVisit, String msg) {
		this.canVisit = canVisit;
		this.msg = msg;
	}
}

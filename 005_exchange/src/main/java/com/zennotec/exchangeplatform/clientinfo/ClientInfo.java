/*
 * Describes one receiver's client: the receiver, a thread count that defaults to 1, and whether
 * the server set the entry. ip and lastCallTime are transient and change only through called().
 */
package com.zennotec.exchangeplatform.clientinfo;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 客户端信息: 为一个接收者取数据的程序, 其地址, 最近一次调用的时间和线程数(缺省为1, 可由服务端设置).
 * 地址和调用时间只在运行中记录.
 */
public class ClientInfo {
	private String receiver;
	private int threadNum = 1;
	private boolean serverConfig;
	private transient String ip;
	private transient String lastCallTime;

	public ClientInfo() {
	}

	public ClientInfo(String receiver) {
		this.receiver = receiver;
	}

	/**
	 * 记录一次调用
	 */
	void called(String ip) {
		this.ip = ip;
		// A new formatter on each call, giving yyyy-MM-dd HH:mm:ss in the JVM's default time zone.
		this.lastCallTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public String getReceiver() {
		return receiver;
	}

	public String getIp() {
		return ip;
	}

	public String getLastCallTime() {
		return lastCallTime;
	}

	public int getThreadNum() {
		return threadNum;
	}

	public void setThreadNum(int threadNum) {
		this.threadNum = threadNum;
	}

	public boolean isServerConfig() {
		return serverConfig;
	}

	public void setServerConfig(boolean serverConfig) {
		this.serverConfig = serverConfig;
	}
}

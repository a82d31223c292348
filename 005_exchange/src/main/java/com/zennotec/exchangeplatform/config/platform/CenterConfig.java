/*
 * Holds the center's settings as plain properties with one getter and one setter each, extending
 * AbstractConfig; no setter checks or converts its value, so whatever is set is returned
 * unchanged.
 */
package com.zennotec.exchangeplatform.config.platform;

/**
 * 中心配置
 */
public class CenterConfig extends AbstractConfig {

	/**
	 * Both switches stay false, each string stays null and the period stays 0 until their setters
	 * are called.
	 */
	private boolean centerServiceOpen;
	private boolean centerClientOpen;
	private String centerIp;
	/**
	 * Ports are kept as text, so any string is accepted here, including one that is not a number.
	 */
	private String centerHttpPort;
	private String centerHttpsPort;
	private String centerWebRoot;
	private long centerHeartbeatPeriod;

	public boolean getCenterServiceOpen() {
		return centerServiceOpen;
	}

	public void setCenterServiceOpen(boolean centerServiceOpen) {
		this.centerServiceOpen = centerServiceOpen;
	}

	public boolean getCenterClientOpen() {
		return centerClientOpen;
	}

	public void setCenterClientOpen(boolean centerClientOpen) {
		this.centerClientOpen = centerClientOpen;
	}

	public String getCenterIp() {
		return centerIp;
	}

	public void setCenterIp(String centerIp) {
		this.centerIp = centerIp;
	}

	public String getCenterHttpPort() {
		return centerHttpPort;
	}

	public void setCenterHttpPort(String centerHttpPort) {
		this.centerHttpPort = centerHttpPort;
	}

	public String getCenterHttpsPort() {
		return centerHttpsPort;
	}

	public void setCenterHttpsPort(String centerHttpsPort) {
		this.centerHttpsPort = centerHttpsPort;
	}

	public String getCenterWebRoot() {
		return centerWebRoot;
	}

	public void setCenterWebRoot(String centerWebRoot) {
		this.centerWebRoot = centerWebRoot;
	}

	public long getCenterHeartbeatPeriod() {
		return centerHeartbeatPeriod;
	}

	public void setCenterHeartbeatPeriod(long centerHeartbeatPeriod) {
		this.centerHeartbeatPeriod = centerHeartbeatPeriod;
	}
}

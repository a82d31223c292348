/*
 * Base for one transport's address of a destination: name, ip, port and jumpDest. Subclasses add
 * FTP credentials and path, or an HTTP context root.
 */
package com.zennotec.exchangeplatform.common.mix;

/**
 * 一个目的地的某种传输方式(FTP/HTTP/HTTPS)的共同信息
 */
public abstract class Destination {
	private String name;
	private String ip;
	private String port;
	private String jumpDest;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getJumpDest() {
		return jumpDest;
	}

	public void setJumpDest(String jumpDest) {
		this.jumpDest = jumpDest;
	}
}

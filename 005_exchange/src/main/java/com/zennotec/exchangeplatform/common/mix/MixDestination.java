/*
 * Describes one destination platform: its own address, context root, order, transport type and
 * lock flag. It also holds up to three transport-specific entries in separate fields. setDest
 * stores an entry in the field that matches its type, and each getter returns null until something
 * is stored there.
 */
package com.zennotec.exchangeplatform.common.mix;

import com.zennotec.exchangeplatform.common.DestinationType;
import com.zennotec.exchangeplatform.common.mix.ftp.FtpDestination;
import com.zennotec.exchangeplatform.common.mix.http.HttpDestination;
import com.zennotec.exchangeplatform.common.mix.http.HttpsDestination;

/**
 * 一个目的地平台: 地址、传输方式、顺序、是否锁定, 及其FTP/HTTP/HTTPS的各自信息
 */
public class MixDestination {
	private String name;
	private String ip;
	private String port;
	private String contextRoot;
	private int order;
	/**
	 * Stays auto unless setType is called; SubServerManager.synDest does not change it.
	 */
	private DestinationType type = DestinationType.auto;
	private boolean lock;
	private FtpDestination ftpDest;
	private HttpDestination httpDest;
	private HttpsDestination httpsDest;

	/**
	 * The cast follows the type, so an entry of the wrong class, such as a plain HttpDestination
	 * passed with ftp or https, throws ClassCastException. An HttpsDestination is accepted for
	 * http because it extends HttpDestination. auto, offline and offline_1_x fall through and
	 * change nothing.
	 */
	public void setDest(DestinationType type, Destination dest) {
		if (type == DestinationType.ftp) {
			ftpDest = (FtpDestination) dest;
		} else if (type == DestinationType.https) {
			httpsDest = (HttpsDestination) dest;
		} else if (type == DestinationType.http) {
			httpDest = (HttpDestination) dest;
		}
	}

	public FtpDestination getFtpDest() {
		return ftpDest;
	}

	public HttpDestination getHttpDest() {
		return httpDest;
	}

	public HttpsDestination getHttpsDest() {
		return httpsDest;
	}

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

	public String getContextRoot() {
		return contextRoot;
	}

	public void setContextRoot(String contextRoot) {
		this.contextRoot = contextRoot;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public DestinationType getType() {
		return type;
	}

	public void setType(DestinationType type) {
		this.type = type;
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}
}

/*
 * Describes the local FTP endpoint, the local web root and HTTP/HTTPS ports, a domain, a lock flag
 * and a map of destination platforms keyed by name, all persisted by AbstractConfig.
 */
package com.zennotec.exchangeplatform.config.platform;

import com.zennotec.exchangeplatform.common.mix.MixDestination;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 目的地配置: 本地FTP/HTTP端点及各目的地平台(以名称为键)
 */
public class DestConfig extends AbstractConfig {

	private String localFtpIp;
	/**
	 * Port values are Strings, kept with any whitespace from the file.
	 */
	private String localFtpPort;
	private String localFtpUser;
	private String localFtpPassword;
	private String localFtpRealPath;
	private String localWebRoot;
	private String localHttpPort;
	private String localHttpsPort;
	private String domain;
	/**
	 * Read from trimmed text; only true, ignoring case, sets it.
	 */
	private boolean lock;
	/**
	 * LinkedHashMap keeps entries in file order. load replaces it with a new LinkedHashMap keyed
	 * by each entry's key attribute.
	 */
	private Map<String, MixDestination> destination = new LinkedHashMap<String, MixDestination>();

	/**
	 * Returns the live map, so a destination is added by putting it here and then calling update
	 * to save the file.
	 */
	public Map<String, MixDestination> getDestination() {
		return destination;
	}

	/**
	 * Returns null when no destination has that name.
	 */
	public MixDestination getDest(String name) {
		return destination.get(name);
	}

	public void removeDest(String name) {
		// An unknown name leaves the map unchanged. The file changes only after update.
		destination.remove(name);
	}

	public boolean isLock() {
		return lock;
	}

	public void setLock(boolean lock) {
		this.lock = lock;
	}

	public String getLocalFtpIp() {
		return localFtpIp;
	}

	public void setLocalFtpIp(String localFtpIp) {
		this.localFtpIp = localFtpIp;
	}

	public String getLocalFtpPort() {
		return localFtpPort;
	}

	public void setLocalFtpPort(String localFtpPort) {
		this.localFtpPort = localFtpPort;
	}

	public String getLocalFtpUser() {
		return localFtpUser;
	}

	public void setLocalFtpUser(String localFtpUser) {
		this.localFtpUser = localFtpUser;
	}

	public String getLocalFtpPassword() {
		return localFtpPassword;
	}

	public void setLocalFtpPassword(String localFtpPassword) {
		this.localFtpPassword = localFtpPassword;
	}

	public String getLocalFtpRealPath() {
		return localFtpRealPath;
	}

	public void setLocalFtpRealPath(String localFtpRealPath) {
		this.localFtpRealPath = localFtpRealPath;
	}

	public String getLocalWebRoot() {
		return localWebRoot;
	}

	public void setLocalWebRoot(String localWebRoot) {
		this.localWebRoot = localWebRoot;
	}

	public String getLocalHttpPort() {
		return localHttpPort;
	}

	public void setLocalHttpPort(String localHttpPort) {
		this.localHttpPort = localHttpPort;
	}

	public String getLocalHttpsPort() {
		return localHttpsPort;
	}

	public void setLocalHttpsPort(String localHttpsPort) {
		this.localHttpsPort = localHttpsPort;
	}

	public String getDomain() {
		return domain;
	}

	public void setDomain(String domain) {
		this.domain = domain;
	}
}

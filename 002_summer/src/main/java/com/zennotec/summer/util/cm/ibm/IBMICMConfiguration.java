/*
 * Holds the settings for an IBM Content Manager connection pool as plain fields with getters and
 * setters. IBMCMFactory reads the datastore name, user, password, connect string, maximum
 * connection count and maximum connection behavior when it builds its pool; the free-connection
 * limit and timeout are stored but not read by that factory. Every field stays null or 0 until
 * set.
 */
package com.zennotec.summer.util.cm.ibm;

import com.zennotec.summer.util.cm.ICMConfiguration;

public class IBMICMConfiguration implements ICMConfiguration {
	private String dataStoreName = null;
	private String userName = null;
	/**
	 * Kept as a plain string and passed as given to the pool's getConnection.
	 */
	private String password = null;
	private String connectString = null;
	/**
	 * The default 0, or any negative value, makes IBMCMFactory leave the pool without a connection
	 * limit; a positive value becomes the limit.
	 */
	private int maxConnection = 0;
	/**
	 * IBMCMFactory compares this with "QUEUE" ignoring case; null or other text keeps the pool's
	 * default behavior.
	 */
	private String maxConnectionBehavior = null;
	private int maxFreeConnection = 0;
	private int timeout=0;
	public IBMICMConfiguration() {
		super();
	}

	public String getConnectString() {
		return connectString;
	}

	public void setConnectString(String connectString) {
		this.connectString = connectString;
	}

	public String getDataStoreName() {
		return dataStoreName;
	}

	public void setDataStoreName(String dataStoreName) {
		this.dataStoreName = dataStoreName;
	}

	public int getMaxConnection() {
		return maxConnection;
	}

	public void setMaxConnection(int maxConnection) {
		this.maxConnection = maxConnection;
	}

	public int getMaxFreeConnection() {
		return maxFreeConnection;
	}

	public void setMaxFreeConnection(int maxFreeConnection) {
		this.maxFreeConnection = maxFreeConnection;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getMaxConnectionBehavior() {
		return maxConnectionBehavior;
	}

	public void setMaxConnectionBehavior(String maxConnectionBehavior) {
		this.maxConnectionBehavior = maxConnectionBehavior;
	}

}

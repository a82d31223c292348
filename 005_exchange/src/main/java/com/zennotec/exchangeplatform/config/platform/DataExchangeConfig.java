/*
 * Carries data exchange settings: a home path, buffer size, client and server keystore locations
 * with their passwords, a temporary storage switch and suffix, in, out and digest speeds, two
 * timeouts and a shared pool flag. AbstractConfig fills every field from XML and writes it back.
 */
package com.zennotec.exchangeplatform.config.platform;

/**
 * 数据交换配置, 对应004的ExchangeContext
 */
public class DataExchangeConfig extends AbstractConfig {

	/**
	 * Kept as raw text; this class does no path resolution.
	 */
	private String home;
	private int bufferSize;
	private String clientKeystore;
	private String clientKeystorePwd;
	private String serverKeystore;
	private String serverKeystorePwd;
	/**
	 * Its XML element is named isTempStore because element names follow field names, not getters.
	 * Renaming the field would stop existing files from setting it.
	 */
	private boolean isTempStore;
	private String tempSuffix;
	/**
	 * Ints parse through Integer.valueOf, so a missing element leaves 0 and a blank one makes load
	 * throw.
	 */
	private int inSpeed;
	private int outSpeed;
	private int generateDigestSpeed;
	/**
	 * This class sets no units, and nothing here checks how the two timeouts relate.
	 */
	private int timeOut;
	private int connectTimeOut;
	private boolean sharePool;

	public String getHome() {
		return home;
	}

	public void setHome(String home) {
		this.home = home;
	}

	public int getBufferSize() {
		return bufferSize;
	}

	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}

	public String getClientKeystore() {
		return clientKeystore;
	}

	public void setClientKeystore(String clientKeystore) {
		this.clientKeystore = clientKeystore;
	}

	public String getClientKeystorePwd() {
		return clientKeystorePwd;
	}

	public void setClientKeystorePwd(String clientKeystorePwd) {
		this.clientKeystorePwd = clientKeystorePwd;
	}

	public String getServerKeystore() {
		return serverKeystore;
	}

	public void setServerKeystore(String serverKeystore) {
		this.serverKeystore = serverKeystore;
	}

	public String getServerKeystorePwd() {
		return serverKeystorePwd;
	}

	public void setServerKeystorePwd(String serverKeystorePwd) {
		this.serverKeystorePwd = serverKeystorePwd;
	}

	public boolean getIsTempStore() {
		return isTempStore;
	}

	public void setIsTempStore(boolean isTempStore) {
		this.isTempStore = isTempStore;
	}

	public String getTempSuffix() {
		return tempSuffix;
	}

	public void setTempSuffix(String tempSuffix) {
		this.tempSuffix = tempSuffix;
	}

	public int getInSpeed() {
		return inSpeed;
	}

	public void setInSpeed(int inSpeed) {
		this.inSpeed = inSpeed;
	}

	public int getOutSpeed() {
		return outSpeed;
	}

	public void setOutSpeed(int outSpeed) {
		this.outSpeed = outSpeed;
	}

	public int getGenerateDigestSpeed() {
		return generateDigestSpeed;
	}

	public void setGenerateDigestSpeed(int generateDigestSpeed) {
		this.generateDigestSpeed = generateDigestSpeed;
	}

	public int getTimeOut() {
		return timeOut;
	}

	public void setTimeOut(int timeOut) {
		this.timeOut = timeOut;
	}

	public int getConnectTimeOut() {
		return connectTimeOut;
	}

	public void setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}

	public boolean isSharePool() {
		return sharePool;
	}

	public void setSharePool(boolean sharePool) {
		this.sharePool = sharePool;
	}
}

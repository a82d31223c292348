/*
 * Plain bean for mass data transfer settings: a progress flag, a port kept as text, and a store
 * directory kept as text. No value is checked or defaulted.
 */
package com.zennotec.exchangeplatform.config.platform;

/**
 * 大数据(MDT)传输配置
 */
public class MassDataTransferConfig extends AbstractConfig {

	private boolean useProgress;
	private String port;
	private String storeDir;

	public boolean isUseProgress() {
		return useProgress;
	}

	public void setUseProgress(boolean useProgress) {
		this.useProgress = useProgress;
	}

	public String getPort() {
		return port;
	}

	public void setPort(String port) {
		this.port = port;
	}

	public String getStoreDir() {
		return storeDir;
	}

	public void setStoreDir(String storeDir) {
		this.storeDir = storeDir;
	}
}

/*
 * Holds the disk listener and auto-copy switches, a startup library flag and a maximum size, all
 * filled from XML by AbstractConfig.
 */
package com.zennotec.exchangeplatform.config.platform;

/**
 * 磁盘摆渡配置
 */
public class DiskConfig extends AbstractConfig {

	private boolean listenerOpen;
	private boolean autoCopy;
	/**
	 * The XML element is named isStartUpLoadLib, after the field.
	 */
	private boolean isStartUpLoadLib;
	/**
	 * A long parsed from trimmed text; 0 when the element is absent.
	 */
	private long lightDiskMaxSize;

	public boolean getListenerOpen() {
		return listenerOpen;
	}

	public void setListenerOpen(boolean listenerOpen) {
		this.listenerOpen = listenerOpen;
	}

	public boolean getAutoCopy() {
		return autoCopy;
	}

	public void setAutoCopy(boolean autoCopy) {
		this.autoCopy = autoCopy;
	}

	public boolean getIsStartUpLoadLib() {
		return isStartUpLoadLib;
	}

	public void setIsStartUpLoadLib(boolean isStartUpLoadLib) {
		this.isStartUpLoadLib = isStartUpLoadLib;
	}

	public long getLightDiskMaxSize() {
		return lightDiskMaxSize;
	}

	public void setLightDiskMaxSize(long lightDiskMaxSize) {
		this.lightDiskMaxSize = lightDiskMaxSize;
	}
}

/*
 * Holds task polling periods, several timeouts and a network bandwidth value for the exchange
 * system, persisted by AbstractConfig.
 */
package com.zennotec.exchangeplatform.config.platform;

/**
 * 交换系统配置
 */
public class ExchangeSystemConfig extends AbstractConfig {

	/**
	 * Each period and timeout is a long read with Long.valueOf from trimmed text. A missing
	 * element leaves 0, and a blank one makes load throw.
	 */
	private long taskCheckPeriod;
	private long taskGetPeriod;
	private long taskTimeOut;
	private long taskResultTimeOut;
	private long processTimeOut;
	private long defaultTimeOut;
	/**
	 * The element is named mtdTimeOut, matching the field.
	 */
	private long mtdTimeOut;
	/**
	 * The only int here, parsed with Integer.valueOf, so a value beyond the int range fails to
	 * load.
	 */
	private int netBandWidth;

	public long getTaskCheckPeriod() {
		return taskCheckPeriod;
	}

	public void setTaskCheckPeriod(long taskCheckPeriod) {
		this.taskCheckPeriod = taskCheckPeriod;
	}

	public long getTaskGetPeriod() {
		return taskGetPeriod;
	}

	public void setTaskGetPeriod(long taskGetPeriod) {
		this.taskGetPeriod = taskGetPeriod;
	}

	public long getTaskTimeOut() {
		return taskTimeOut;
	}

	public void setTaskTimeOut(long taskTimeOut) {
		this.taskTimeOut = taskTimeOut;
	}

	public long getTaskResultTimeOut() {
		return taskResultTimeOut;
	}

	public void setTaskResultTimeOut(long taskResultTimeOut) {
		this.taskResultTimeOut = taskResultTimeOut;
	}

	public long getProcessTimeOut() {
		return processTimeOut;
	}

	public void setProcessTimeOut(long processTimeOut) {
		this.processTimeOut = processTimeOut;
	}

	public long getDefaultTimeOut() {
		return defaultTimeOut;
	}

	public void setDefaultTimeOut(long defaultTimeOut) {
		this.defaultTimeOut = defaultTimeOut;
	}

	public long getMtdTimeOut() {
		return mtdTimeOut;
	}

	public void setMtdTimeOut(long mtdTimeOut) {
		this.mtdTimeOut = mtdTimeOut;
	}

	public int getNetBandWidth() {
		return netBandWidth;
	}

	public void setNetBandWidth(int netBandWidth) {
		this.netBandWidth = netBandWidth;
	}
}

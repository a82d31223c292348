/*
 * Bean of transfer settings that the task code reads. It gives TaskManager its pool sizing and
 * retry intervals, and it names the data directories that LocalDetectCenter checks and TaskManager
 * writes into. Directory fields hold text that callers pass through resolve before use. No setter
 * checks its value.
 */
package com.zennotec.exchangeplatform.config.platform;

/**
 * 传输系统配置
 */
public class TransferSystemConfig extends AbstractConfig {

	private boolean offLineReceive;
	private boolean ignoreFileNoMd5;
	/**
	 * Applies only to feedback tasks: when false, TaskManager.create gives a feedback task a
	 * single try, whatever the intervals are.
	 */
	private boolean taskArrivedRetry;
	private int unfinishedFileKeepDays;
	private int offLineReceiveTimeInterval;
	/**
	 * TaskManager uses this as the pool's core size. It takes the larger of this and
	 * maximumPoolSize as the maximum, so core 4 with maximum 2 gives 4 and 4.
	 */
	private int corePoolSize;
	private int maximumPoolSize;
	/**
	 * TaskManager reads this in seconds, as the idle time before a thread above the core count
	 * ends.
	 */
	private int keepAliveTime;
	/**
	 * Seconds between tries of send and jump tasks. TaskManager multiplies it by 1000 for the
	 * retry time and divides the task timeout by it to get the maximum number of tries; a value of
	 * 0 or less gives one try.
	 */
	private int sendInterval;
	/**
	 * Plays the same role as sendInterval, but for feedback tasks.
	 */
	private int arrivedSendInterval;
	/**
	 * Arrived data bound for another platform is moved here under a random name before its jump
	 * task is made.
	 */
	private String sendDataDir;
	/**
	 * Arrived data that names no fileName is stored here under a random name.
	 */
	private String receiveDataDir;
	private String backupDataDir;
	/**
	 * Offline sends write their packages into a subdirectory of this, named after the destination.
	 */
	private String offlineSendDataDir;
	private String offlineReceiveDataDir;
	private String taskDir;
	private String taskBackupDir;

	public boolean isOffLineReceive() {
		return offLineReceive;
	}

	public void setOffLineReceive(boolean offLineReceive) {
		this.offLineReceive = offLineReceive;
	}

	public boolean isIgnoreFileNoMd5() {
		return ignoreFileNoMd5;
	}

	public void setIgnoreFileNoMd5(boolean ignoreFileNoMd5) {
		this.ignoreFileNoMd5 = ignoreFileNoMd5;
	}

	public boolean isTaskArrivedRetry() {
		return taskArrivedRetry;
	}

	public void setTaskArrivedRetry(boolean taskArrivedRetry) {
		this.taskArrivedRetry = taskArrivedRetry;
	}

	public int getUnfinishedFileKeepDays() {
		return unfinishedFileKeepDays;
	}

	public void setUnfinishedFileKeepDays(int unfinishedFileKeepDays) {
		this.unfinishedFileKeepDays = unfinishedFileKeepDays;
	}

	public int getOffLineReceiveTimeInterval() {
		return offLineReceiveTimeInterval;
	}

	public void setOffLineReceiveTimeInterval(int offLineReceiveTimeInterval) {
		this.offLineReceiveTimeInterval = offLineReceiveTimeInterval;
	}

	public int getCorePoolSize() {
		return corePoolSize;
	}

	public void setCorePoolSize(int corePoolSize) {
		this.corePoolSize = corePoolSize;
	}

	public int getMaximumPoolSize() {
		return maximumPoolSize;
	}

	public void setMaximumPoolSize(int maximumPoolSize) {
		this.maximumPoolSize = maximumPoolSize;
	}

	public int getKeepAliveTime() {
		return keepAliveTime;
	}

	public void setKeepAliveTime(int keepAliveTime) {
		this.keepAliveTime = keepAliveTime;
	}

	public int getSendInterval() {
		return sendInterval;
	}

	public void setSendInterval(int sendInterval) {
		this.sendInterval = sendInterval;
	}

	public int getArrivedSendInterval() {
		return arrivedSendInterval;
	}

	public void setArrivedSendInterval(int arrivedSendInterval) {
		this.arrivedSendInterval = arrivedSendInterval;
	}

	public String getSendDataDir() {
		return sendDataDir;
	}

	public void setSendDataDir(String sendDataDir) {
		this.sendDataDir = sendDataDir;
	}

	public String getReceiveDataDir() {
		return receiveDataDir;
	}

	public void setReceiveDataDir(String receiveDataDir) {
		this.receiveDataDir = receiveDataDir;
	}

	public String getBackupDataDir() {
		return backupDataDir;
	}

	public void setBackupDataDir(String backupDataDir) {
		this.backupDataDir = backupDataDir;
	}

	public String getOfflineSendDataDir() {
		return offlineSendDataDir;
	}

	public void setOfflineSendDataDir(String offlineSendDataDir) {
		this.offlineSendDataDir = offlineSendDataDir;
	}

	public String getOfflineReceiveDataDir() {
		return offlineReceiveDataDir;
	}

	public void setOfflineReceiveDataDir(String offlineReceiveDataDir) {
		this.offlineReceiveDataDir = offlineReceiveDataDir;
	}

	public String getTaskDir() {
		return taskDir;
	}

	public void setTaskDir(String taskDir) {
		this.taskDir = taskDir;
	}

	public String getTaskBackupDir() {
		return taskBackupDir;
	}

	public void setTaskBackupDir(String taskBackupDir) {
		this.taskBackupDir = taskBackupDir;
	}
}

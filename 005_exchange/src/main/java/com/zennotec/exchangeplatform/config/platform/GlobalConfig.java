/*
 * Gathers platform-wide settings: receive type, encryption class name and AES key, authentication,
 * event filters, retention days, push timing, task priorities, size limits, lock sizes, startup
 * switches, and a map of EncryptionEntity values by name. AbstractConfig reads and writes every
 * field by reflection, so each field name is also its XML element name.
 */
package com.zennotec.exchangeplatform.config.platform;

import com.zennotec.exchangeplatform.common.encryption.EncryptionEntity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 全局配置
 */
public class GlobalConfig extends AbstractConfig {

	private String receiveType;
	private String encryptionClassName;
	/**
	 * A String field, so the element text is kept exactly, including any surrounding whitespace.
	 */
	private String encryptionAESKey;
	private String authentication;
	/**
	 * Stored as one raw string; this class does not split or validate it.
	 */
	private String filterEventId;
	private String filterExeEventId;
	/**
	 * Day counts are ints read from trimmed text; a missing element leaves 0.
	 */
	private int terminalTaskKeepDays;
	private int secretLevel;
	/**
	 * An int, while dataPushMaxTime is a long, so only the max time accepts values past the int
	 * range.
	 */
	private int dataPushCycleTime;
	private long dataPushMaxTime;
	private int maxHistoryEventSize;
	private int backupTaskKeepDays;
	private int backupDataKeepDays;
	/**
	 * The five priorities are independent ints; nothing here orders or bounds them.
	 */
	private int sendTaskPriority;
	private int jumpTaskPriority;
	private int jumpAckTaskPriority;
	private int ackTaskPriority;
	private int pushTaskPriority;
	private int maxPerReceiveDataSize;
	/**
	 * Lock sizes are plain ints with no range check here.
	 */
	private int taskLockSize;
	private int dataLockSize;
	/**
	 * The XML element names are exactly startupRecieveDataCheck and startupListRetoreTask,
	 * matching these fields.
	 */
	private boolean startupRecieveDataCheck;
	private boolean startupListRetoreTask;
	/**
	 * Written as entry elements with a key attribute. Each value is an EncryptionEntity bean read
	 * field by field, so that class needs a no-argument constructor.
	 */
	private Map<String, EncryptionEntity> encryptionEntity = new LinkedHashMap<String, EncryptionEntity>();

	public String getReceiveType() {
		return receiveType;
	}

	public void setReceiveType(String receiveType) {
		this.receiveType = receiveType;
	}

	public String getEncryptionClassName() {
		return encryptionClassName;
	}

	public void setEncryptionClassName(String encryptionClassName) {
		this.encryptionClassName = encryptionClassName;
	}

	public String getEncryptionAESKey() {
		return encryptionAESKey;
	}

	public void setEncryptionAESKey(String encryptionAESKey) {
		this.encryptionAESKey = encryptionAESKey;
	}

	public String getAuthentication() {
		return authentication;
	}

	public void setAuthentication(String authentication) {
		this.authentication = authentication;
	}

	public String getFilterEventId() {
		return filterEventId;
	}

	public void setFilterEventId(String filterEventId) {
		this.filterEventId = filterEventId;
	}

	public String getFilterExeEventId() {
		return filterExeEventId;
	}

	public void setFilterExeEventId(String filterExeEventId) {
		this.filterExeEventId = filterExeEventId;
	}

	public int getTerminalTaskKeepDays() {
		return terminalTaskKeepDays;
	}

	public void setTerminalTaskKeepDays(int terminalTaskKeepDays) {
		this.terminalTaskKeepDays = terminalTaskKeepDays;
	}

	public int getSecretLevel() {
		return secretLevel;
	}

	public void setSecretLevel(int secretLevel) {
		this.secretLevel = secretLevel;
	}

	public int getDataPushCycleTime() {
		return dataPushCycleTime;
	}

	public void setDataPushCycleTime(int dataPushCycleTime) {
		this.dataPushCycleTime = dataPushCycleTime;
	}

	public long getDataPushMaxTime() {
		return dataPushMaxTime;
	}

	public void setDataPushMaxTime(long dataPushMaxTime) {
		this.dataPushMaxTime = dataPushMaxTime;
	}

	public int getMaxHistoryEventSize() {
		return maxHistoryEventSize;
	}

	public void setMaxHistoryEventSize(int maxHistoryEventSize) {
		this.maxHistoryEventSize = maxHistoryEventSize;
	}

	public int getBackupTaskKeepDays() {
		return backupTaskKeepDays;
	}

	public void setBackupTaskKeepDays(int backupTaskKeepDays) {
		this.backupTaskKeepDays = backupTaskKeepDays;
	}

	public int getBackupDataKeepDays() {
		return backupDataKeepDays;
	}

	public void setBackupDataKeepDays(int backupDataKeepDays) {
		this.backupDataKeepDays = backupDataKeepDays;
	}

	public int getSendTaskPriority() {
		return sendTaskPriority;
	}

	public void setSendTaskPriority(int sendTaskPriority) {
		this.sendTaskPriority = sendTaskPriority;
	}

	public int getJumpTaskPriority() {
		return jumpTaskPriority;
	}

	public void setJumpTaskPriority(int jumpTaskPriority) {
		this.jumpTaskPriority = jumpTaskPriority;
	}

	public int getJumpAckTaskPriority() {
		return jumpAckTaskPriority;
	}

	public void setJumpAckTaskPriority(int jumpAckTaskPriority) {
		this.jumpAckTaskPriority = jumpAckTaskPriority;
	}

	public int getAckTaskPriority() {
		return ackTaskPriority;
	}

	public void setAckTaskPriority(int ackTaskPriority) {
		this.ackTaskPriority = ackTaskPriority;
	}

	public int getPushTaskPriority() {
		return pushTaskPriority;
	}

	public void setPushTaskPriority(int pushTaskPriority) {
		this.pushTaskPriority = pushTaskPriority;
	}

	public int getMaxPerReceiveDataSize() {
		return maxPerReceiveDataSize;
	}

	public void setMaxPerReceiveDataSize(int maxPerReceiveDataSize) {
		this.maxPerReceiveDataSize = maxPerReceiveDataSize;
	}

	public int getTaskLockSize() {
		return taskLockSize;
	}

	public void setTaskLockSize(int taskLockSize) {
		this.taskLockSize = taskLockSize;
	}

	public int getDataLockSize() {
		return dataLockSize;
	}

	public void setDataLockSize(int dataLockSize) {
		this.dataLockSize = dataLockSize;
	}

	/**
	 * Reads as true only for the text true, ignoring case.
	 */
	public boolean isStartupRecieveDataCheck() {
		return startupRecieveDataCheck;
	}

	public void setStartupRecieveDataCheck(boolean startupRecieveDataCheck) {
		this.startupRecieveDataCheck = startupRecieveDataCheck;
	}

	public boolean isStartupListRetoreTask() {
		return startupListRetoreTask;
	}

	public void setStartupListRetoreTask(boolean startupListRetoreTask) {
		this.startupListRetoreTask = startupListRetoreTask;
	}
	/**
	 * There is no setter, so callers edit this live map. load swaps in a new map, so a reference
	 * kept across a reload goes stale.
	 */
	public Map<String, EncryptionEntity> getEncryptionEntity() {
		return encryptionEntity;
	}
}

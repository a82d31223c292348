/*
 * Holds file name, level, path and keep-days settings for the audit, transfer and event logs, and
 * builds log4j loggers from them for the transfer and event logs. fileLog attaches one
 * FileAppender per resolved file path and resets the level on every call.
 */
package com.zennotec.exchangeplatform.config.platform;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.FileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * 日志配置
 */
public class LogConfig extends AbstractConfig {

	private String auditLogFileName;
	private String auditLogLevel;
	private String auditLogPath;
	/**
	 * Keep-days values are only stored here; no method in this class deletes old logs.
	 */
	private int auditLogKeepDays;
	private String transferLogFileName;
	private String transferLogLevel;
	private String transferLogPath;
	private int transferLogKeepDays;
	private String eventLogFileName;
	private String eventLogLevel;
	private String eventLogPath;
	private int eventLogKeepDays;

	public String getAuditLogFileName() {
		return auditLogFileName;
	}

	public void setAuditLogFileName(String auditLogFileName) {
		this.auditLogFileName = auditLogFileName;
	}

	public String getAuditLogLevel() {
		return auditLogLevel;
	}

	public void setAuditLogLevel(String auditLogLevel) {
		this.auditLogLevel = auditLogLevel;
	}

	public String getAuditLogPath() {
		return auditLogPath;
	}

	public void setAuditLogPath(String auditLogPath) {
		this.auditLogPath = auditLogPath;
	}

	public int getAuditLogKeepDays() {
		return auditLogKeepDays;
	}

	public void setAuditLogKeepDays(int auditLogKeepDays) {
		this.auditLogKeepDays = auditLogKeepDays;
	}

	public String getTransferLogFileName() {
		return transferLogFileName;
	}

	public void setTransferLogFileName(String transferLogFileName) {
		this.transferLogFileName = transferLogFileName;
	}

	public String getTransferLogLevel() {
		return transferLogLevel;
	}

	public void setTransferLogLevel(String transferLogLevel) {
		this.transferLogLevel = transferLogLevel;
	}

	public String getTransferLogPath() {
		return transferLogPath;
	}

	public void setTransferLogPath(String transferLogPath) {
		this.transferLogPath = transferLogPath;
	}

	public int getTransferLogKeepDays() {
		return transferLogKeepDays;
	}

	public void setTransferLogKeepDays(int transferLogKeepDays) {
		this.transferLogKeepDays = transferLogKeepDays;
	}

	public String getEventLogFileName() {
		return eventLogFileName;
	}

	public void setEventLogFileName(String eventLogFileName) {
		this.eventLogFileName = eventLogFileName;
	}

	public String getEventLogLevel() {
		return eventLogLevel;
	}

	public void setEventLogLevel(String eventLogLevel) {
		this.eventLogLevel = eventLogLevel;
	}

	public String getEventLogPath() {
		return eventLogPath;
	}

	public void setEventLogPath(String eventLogPath) {
		this.eventLogPath = eventLogPath;
	}

	public int getEventLogKeepDays() {
		return eventLogKeepDays;
	}

	public void setEventLogKeepDays(int eventLogKeepDays) {
		this.eventLogKeepDays = eventLogKeepDays;
	}

	/**
	 * 传输日志: 写入 transferLogPath/transferLogFileName, 级别为 transferLogLevel
	 */
	public Logger getTransferLog() {
		return fileLog("exchangeplatform.transfer", transferLogPath, transferLogFileName, transferLogLevel);
	}

	/**
	 * 事件日志: 写入 eventLogPath/eventLogFileName, 级别为 eventLogLevel
	 */
	public Logger getEventLog() {
		return fileLog("exchangeplatform.event", eventLogPath, eventLogFileName, eventLogLevel);
	}

	/**
	 * Synchronized so two threads cannot both find no appender and each add one.
	 */
	private synchronized Logger fileLog(String name, String path, String fileName, String level) {
		// log4j returns the same Logger for a name each time, so an appender added on one call is
		// seen on the next.
		Logger log = Logger.getLogger(name);
		// Relative paths go through resolve. Example: path log and file transfer.log with config
		// at p/config/Log.xml give p/log/transfer.log.
		File f = new File(resolve(path), fileName);
		// The appender is named by the absolute path, so an unchanged path reuses it and a changed
		// path rebuilds it.
		if (log.getAppender(f.getAbsolutePath()) == null) {
			f.getParentFile().mkdirs();
			// Dropping every appender before adding the new one keeps the logger writing to a
			// single file after the path changes.
			log.removeAllAppenders();
			try {
				// Opened in append mode, so existing log content is kept.
				FileAppender fa = new FileAppender(new PatternLayout("%d %-5p %m%n"), f.getAbsolutePath(), true);
				fa.setName(f.getAbsolutePath());
				log.addAppender(fa);
			} catch (IOException e) {
				// On failure the logger is left with no appenders and is still returned.
				e.printStackTrace();
			}
		}
		// Runs on every call, so a changed level applies without a rebuild. Unknown level text
		// falls back to INFO.
		log.setLevel(Level.toLevel(level, Level.INFO));
		return log;
	}
}

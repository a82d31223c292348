/*
 * Fixed names of the XML configuration files kept in the configuration directory, one file for
 * each AbstractConfig subclass.
 */
package com.zennotec.exchangeplatform.config.common;

/**
 * 配置目录下各配置文件的文件名
 */
public class ConfigConst {
	/**
	 * Changing a value changes the file name that code using the constant opens, and an existing
	 * file under the old name is no longer matched.
	 */
	public static final String CONFIG_FILE_CENTER_XML = "Center.xml";
	public static final String CONFIG_FILE_DEST_XML = "Destination.xml";
	public static final String CONFIG_FILE_MQ_XML = "MQ.xml";
	public static final String CONFIG_FILE_DATA_USER_XML = "DataUser.xml";
	public static final String CONFIG_FILE_DATAEXCHANGE_XML = "DataExchange.xml";
	public static final String CONFIG_FILE_TP_XML = "TransferSystem.xml";
	public static final String CONFIG_FILE_EP_XML = "ExchangeSystem.xml";
	public static final String CONFIG_FILE_GLOBAL_XML = "Global.xml";
	public static final String CONFIG_FILE_LOG_XML = "Log.xml";
	public static final String CONFIG_FILE_MAIL_XML = "Mail.xml";
	public static final String CONFIG_FILE_MDT_XML = "MassDataTransfer.xml";
	public static final String CONFIG_FILE_DISK_XML = "Disk.xml";
	public static final String CONFIG_FILE_CONSOLE_USER_XML = "ConsoleUser.xml";
	public static final String CONFIG_FILE_EPKEY_XML = "EPkey.xml";
	public static final String CONFIG_FILE_STATUS_XML = "Status.xml";
	public static final String CONFIG_FILE_TRIGGER_XML = "Trigger.xml";
	public static final String CONFIG_FILE_DEST_ROUTE_XML = "DestinationRoute.xml";
	public static final String CONFIG_FILE_NETWORK_SEGMENT_XML = "NetworkSegment.xml";
}

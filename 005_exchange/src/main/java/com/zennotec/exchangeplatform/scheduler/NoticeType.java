package com.zennotec.exchangeplatform.scheduler;

/**
 * 通知计划的服务器范围: ALL 为全部已登记的子服务器, CUSTOM 为选定的子服务器(按键)
 */
public enum NoticeType {
	ALL, CUSTOM
}

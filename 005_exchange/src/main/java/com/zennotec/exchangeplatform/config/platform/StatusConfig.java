/*
 * Keeps ClientInfo entries by key in a LinkedHashMap, so iteration follows insertion order.
 * Callers fill and edit the live map that getClientInfo returns.
 */
package com.zennotec.exchangeplatform.config.platform;

import com.zennotec.exchangeplatform.clientinfo.ClientInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 状态配置: 由服务端设置了线程数的客户端, 按接收者
 */
public class StatusConfig extends AbstractConfig {

	private Map<String, ClientInfo> clientInfo = new LinkedHashMap<String, ClientInfo>();

	public Map<String, ClientInfo> getClientInfo() {
		return clientInfo;
	}
}

/*
 * Tracks client info per receiver in memory, starting from the status config's saved entries.
 * called() creates entries on demand. Only entries flagged serverConfig are also put into the
 * status config and saved, and every method synchronizes on this object.
 */
package com.zennotec.exchangeplatform.clientinfo;

import com.zennotec.exchangeplatform.config.platform.StatusConfig;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * 客户端信息, 每个接收者一条: 客户端调用数据传输服务的接收服务(取数据列表, 取数据, 接收确认等)时记录.
 * 由服务端设置的记录(serverConfig)保存在状态配置(Status.xml)中, 平台重新启动后仍在.
 */
public class ClientInfoUtils {
	private static final Logger LOG = Logger.getLogger(ClientInfoUtils.class);

	private final StatusConfig config;
	private final Map<String, ClientInfo> clients = new LinkedHashMap<String, ClientInfo>();

	public ClientInfoUtils(StatusConfig config) {
		this.config = config;
		// Copies the saved entries; entries that called() adds later live only in this map.
		clients.putAll(config.getClientInfo());
	}

	public synchronized List<ClientInfo> getClientInfoList() {
		return new ArrayList<ClientInfo>(clients.values());
	}

	public synchronized ClientInfo getClient(String receiver) {
		return clients.get(receiver);
	}

	public synchronized void addClient(ClientInfo client) {
		clients.put(client.getReceiver(), client);
		// A failed save is logged and not thrown, so the in-memory entry stays even when the file
		// was not updated.
		if (client.isServerConfig()) {
			config.getClientInfo().put(client.getReceiver(), client);
			try {
				config.update();
			} catch (Exception e) {
				LOG.error("Client info of " + client.getReceiver() + " can not be saved", e);
			}
		}
	}

	/**
	 * 客户端 ip 为接收者 receiver 调用了一次接收服务
	 */
	public synchronized void called(String receiver, String ip) {
		ClientInfo client = clients.get(receiver);
		// An unknown receiver gets a default entry (one thread, not server-set), which is never
		// saved.
		if (client == null) {
			client = new ClientInfo(receiver);
			clients.put(receiver, client);
		}
		client.called(ip);
	}
}

/*
 * Holds the MQ settings: a maximum data size and three lists of queue managers, send destinations
 * and local receive queues. Each list entry is built from plain fields by an add method. Lookups
 * and deletes scan a list in order, so when names repeat the first match wins. The getters hand
 * out the live lists, so a caller that edits them edits this config.
 */
package com.zennotec.exchangeplatform.config.platform;

import com.zennotec.exchangeplatform.common.mq.MQDestinationInfo;
import com.zennotec.exchangeplatform.common.mq.MQLocalInfo;
import com.zennotec.exchangeplatform.common.mq.MQManager;

import java.util.ArrayList;
import java.util.List;

/**
 * MQ配置: 最大数据量, 队列管理器, 发送目的地和本地接收队列
 */
public class MQConfig extends AbstractConfig {

	private int maxDataSize;
	private List<MQManager> manager = new ArrayList<MQManager>();
	private List<MQDestinationInfo> destination = new ArrayList<MQDestinationInfo>();
	private List<MQLocalInfo> localInfo = new ArrayList<MQLocalInfo>();

	public int getMaxDataSize() {
		return maxDataSize;
	}

	public void setMaxDataSize(int maxDataSize) {
		this.maxDataSize = maxDataSize;
	}

	public List<MQManager> getManagerList() {
		return manager;
	}

	public MQManager findMQManager(String name) {
		for (MQManager m : manager) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		return null;
	}

	public void addMQManager(String name, int port) {
		manager.add(new MQManager(name, port));
	}

	/**
	 * When no manager has the name, findMQManager gives null, and remove(null) returns false
	 * unless the list holds a null entry. With duplicate names only the first manager is removed.
	 */
	public boolean delMQManager(String name) {
		return manager.remove(findMQManager(name));
	}

	public List<MQDestinationInfo> getDestinationList() {
		return destination;
	}

	public List<MQLocalInfo> getLocalInfoList() {
		return localInfo;
	}

	public void addMQDestinationInfo(String name, String managerName, String sendQueue, String jump) {
		destination.add(new MQDestinationInfo(name, managerName, sendQueue, jump));
	}

	public void addLocalInfo(String managerName, String receiveQueue) {
		localInfo.add(new MQLocalInfo(managerName, receiveQueue));
	}

	public boolean delMQDestinationInfo(String name) {
		for (MQDestinationInfo d : destination) {
			if (d.getName().equals(name)) {
				// Returning right after remove ends the loop before its iterator runs over the
				// changed list, so no ConcurrentModificationException is thrown; delLocalInfo does
				// the same.
				return destination.remove(d);
			}
		}
		return false;
	}

	public boolean delLocalInfo(String managerName, String receiveQueue) {
		for (MQLocalInfo l : localInfo) {
			if (l.getManagerName().equals(managerName) && l.getReceiveQueue().equals(receiveQueue)) {
				return localInfo.remove(l);
			}
		}
		return false;
	}
}

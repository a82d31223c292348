/*
 * Pairs a queue manager name with its local receive queue; the fields are set only through the
 * two-argument constructor.
 */
package com.zennotec.exchangeplatform.common.mq;

/**
 * 本地MQ接收队列
 */
public class MQLocalInfo {
	private String managerName;
	private String receiveQueue;

	public MQLocalInfo() {
	}

	public MQLocalInfo(String managerName, String receiveQueue) {
		this.managerName = managerName;
		this.receiveQueue = receiveQueue;
	}

	public String getManagerName() {
		return managerName;
	}

	public String getReceiveQueue() {
		return receiveQueue;
	}
}

/*
 * Describes an MQ send target: a name, a queue manager, a send queue and jumpDest. The fields are
 * set only through the four-argument constructor, and the no-argument one leaves all of them null.
 */
package com.zennotec.exchangeplatform.common.mq;

/**
 * MQ发送目的地: 经由队列管理器 managerName 的发送队列 sendQueueName
 */
public class MQDestinationInfo {
	private String name;
	private String managerName;
	private String sendQueueName;
	private String jumpDest;

	public MQDestinationInfo() {
	}

	public MQDestinationInfo(String name, String managerName, String sendQueueName, String jumpDest) {
		this.name = name;
		this.managerName = managerName;
		this.sendQueueName = sendQueueName;
		this.jumpDest = jumpDest;
	}

	public String getName() {
		return name;
	}

	public String getManagerName() {
		return managerName;
	}

	public String getSendQueueName() {
		return sendQueueName;
	}

	public String getJumpDest() {
		return jumpDest;
	}
}

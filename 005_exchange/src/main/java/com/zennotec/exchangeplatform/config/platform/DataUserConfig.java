/*
 * Keeps two name lists, senders and receivers, each written as item elements, and rejects
 * duplicate additions.
 */
package com.zennotec.exchangeplatform.config.platform;

import com.zennotec.exchangeplatform.config.exception.ConfigExistsException;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据用户配置: 发送者与接收者
 */
public class DataUserConfig extends AbstractConfig {

	private List<String> sender = new ArrayList<String>();
	private List<String> receiver = new ArrayList<String>();

	/**
	 * Returns the live list, so changes made through it skip the duplicate check in add.
	 */
	public List<String> getSenderList() {
		return sender;
	}

	public List<String> getReceiverList() {
		return receiver;
	}

	public void addSender(String name) throws ConfigExistsException {
		add(sender, name);
	}

	public void addReceiver(String name) throws ConfigExistsException {
		add(receiver, name);
	}

	private void add(List<String> list, String name) throws ConfigExistsException {
		// Duplicates are judged by String.equals, so names that differ only in case are both
		// accepted.
		if (list.contains(name)) {
			throw new ConfigExistsException("数据用户[" + name + "]已存在!");
		}
		list.add(name);
	}

	public void removeSender(String name) {
		// Removes the first equal name and does nothing when none matches.
		sender.remove(name);
	}

	public void removeReceiver(String name) {
		receiver.remove(name);
	}
}

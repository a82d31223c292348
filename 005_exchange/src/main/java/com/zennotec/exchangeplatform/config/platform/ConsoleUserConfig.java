/*
 * Holds console users read from item elements under user, and finds one by login id.
 */
package com.zennotec.exchangeplatform.config.platform;

import com.zennotec.exchangeplatform.common.console.ConsoleUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 控制台用户配置
 */
public class ConsoleUserConfig extends AbstractConfig {

	private List<ConsoleUser> user = new ArrayList<ConsoleUser>();

	/**
	 * Linear scan that returns the first match, or null when no user has the id.
	 */
	public ConsoleUser getUser(String loginId) {
		for (ConsoleUser u : user) {
			if (u.getLoginId().equals(loginId)) {
				return u;
			}
		}
		return null;
	}
}

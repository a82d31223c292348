/*
 * Holds a console user's login id, display name and password; only the password has a setter.
 */
package com.zennotec.exchangeplatform.common.console;

/**
 * 控制台用户
 */
public class ConsoleUser {
	private String loginId;
	private String userName;
	private String passWord;

	public String getLoginId() {
		return loginId;
	}

	public String getUserName() {
		return userName;
	}

	public String getPassWord() {
		return passWord;
	}

	public void setPassWord(String passWord) {
		this.passWord = passWord;
	}
}

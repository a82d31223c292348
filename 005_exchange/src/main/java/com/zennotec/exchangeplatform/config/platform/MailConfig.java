/*
 * Plain bean for the mail server host and the login user name and password. Each value is read and
 * written through a getter and setter, and nothing is checked or defaulted.
 */
package com.zennotec.exchangeplatform.config.platform;

/**
 * 邮件服务器配置
 */
public class MailConfig extends AbstractConfig {

	private String host;
	private String userName;
	private String password;

	public String getHost() {
		return host;
	}

	public void setHost(String host) {
		this.host = host;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}
}

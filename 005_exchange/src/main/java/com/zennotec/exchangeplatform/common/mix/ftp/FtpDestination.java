/*
 * FTP variant of a destination that adds the login user, password and remote path; synDest creates
 * one with only a name and an ip.
 */
package com.zennotec.exchangeplatform.common.mix.ftp;

import com.zennotec.exchangeplatform.common.mix.Destination;

public class FtpDestination extends Destination {
	private String user;
	private String password;
	private String path;

	public String getUser() {
		return user;
	}

	public void setUser(String user) {
		this.user = user;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}
}

/*
 * JAAS callback handler that keeps only the username, password and timestamp from its constructor
 * arguments. handle fills name and password callbacks and rejects every other kind.
 */
package com.zennotec.summer.security.login;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;

/**
 * 登录回调: 提供用户名和口令, 并保留时间戳.
 */
public class GeneralLoginCallbackHandler implements CallbackHandler {

	private final String username;
	private final String password;
	private final String timestamp;

	public GeneralLoginCallbackHandler(int ssoType, String username, String password,
			String timestamp, String authcode) {
		this.username = username;
		this.password = password;
		this.timestamp = timestamp;
	}

	public void handle(Callback[] callbacks) throws IOException, UnsupportedCallbackException {
		// Callbacks are filled in array order; a null password reaches the PasswordCallback as
		// null, and SummerLoginModule then fails the login.
		for (int i = 0; i < callbacks.length; i++) {
			if (callbacks[i] instanceof NameCallback) {
				((NameCallback) callbacks[i]).setName(username);
			} else if (callbacks[i] instanceof PasswordCallback) {
				((PasswordCallback) callbacks[i]).setPassword(
						password == null ? null : password.toCharArray());
			} else {
				// An unknown callback ends the loop, so any callbacks after it stay unfilled.
				throw new UnsupportedCallbackException(callbacks[i]);
			}
		}
	}

	public String getTimestamp() {
		return timestamp;
	}
}

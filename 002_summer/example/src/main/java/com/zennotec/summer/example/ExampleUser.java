/*
 * Immutable user record built from one EXAMPLE_USER row. SummerLoginModule reads its password
 * property by name when it checks a login.
 */
package com.zennotec.summer.example;

import com.zennotec.summer.security.login.IUserInfo;

import java.io.Serializable;

/**
 * 示例应用的用户(表EXAMPLE_USER的一行)
 */
public class ExampleUser implements IUserInfo, Serializable {

	private static final long serialVersionUID = 1L;

	private String id;
	private String uid;
	private String name;
	private String password;

	/**
	 * The arguments follow the column order ID, LOGIN_ID, NAME, PASSWORD, as ExampleLoginDAO
	 * passes them.
	 */
	public ExampleUser(String id, String uid, String name, String password) {
		this.id = id;
		this.uid = uid;
		this.name = name;
		this.password = password;
	}

	public String getId() {
		return id;
	}

	public String getUid() {
		return uid;
	}

	public String getName() {
		return name;
	}

	/** 口令的MD5值 */
	public String getPassword() {
		return password;
	}
}

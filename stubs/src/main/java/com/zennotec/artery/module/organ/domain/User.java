package com.zennotec.artery.module.organ.domain;

import com.zennotec.artery.module.organ.IUser;
import com.zennotec.artery.service.organ.IBaseOrgan;
import com.zennotec.summer.security.login.IUserInfo;

import java.io.Serializable;

/**
 * Stand-in for the Artery form engine (host program): a user. It is also summer's login user
 * (IUserInfo), whose id and login name are the uid.
 */
public class User implements IUser, IUserInfo, Serializable {

	private static final long serialVersionUID = 1L;

	private String uid;
	private String name;
	private String corpId;
	private String deptId;
	private String password;

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getUid() {
		return uid;
	}

	public String getId() {
		return uid;
	}

	public String getLoginId() {
		return uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getShowName() {
		return name;
	}

	public String getCorpId() {
		return corpId;
	}

	public void setCorpId(String corpId) {
		this.corpId = corpId;
	}

	public String getDeptId() {
		return deptId;
	}

	public void setDeptId(String deptId) {
		this.deptId = deptId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public boolean isValid() {
		return true;
	}

	/** not placed in the organization tree */
	public IBaseOrgan getParent() {
		return null;
	}
}

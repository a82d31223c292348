package com.zennotec.artery.module.organ;

/**
 * Stand-in for the Artery form engine (host program): the user as the console screens name it
 * (the newer package); the same user as service.organ.IUser.
 */
public interface IUser extends com.zennotec.artery.service.organ.IUser {

	void setUid(String uid);

	void setName(String name);

	void setCorpId(String corpId);

	void setDeptId(String deptId);

	String getPassword();

	void setPassword(String password);

	/** the login name (the uid) */
	String getLoginId();
}

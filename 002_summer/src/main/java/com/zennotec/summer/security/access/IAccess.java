/*
 * Describes one resource a user may access: its configuration type and key.
 */
package com.zennotec.summer.security.access;

/**
 * 用户访问的资源描述数据接口
 * 
 */
public interface IAccess {

	AccessCfgType getType();
	void setType(AccessCfgType type);
	
	String getKey();
}

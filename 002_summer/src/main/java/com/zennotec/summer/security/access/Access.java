/*
 * Base class for configured access rules. key, right and requireLogin are declared properties of a
 * lazy dynamic bean, and subclasses declare further properties in their own constructors. type is
 * an ordinary field and is not one of the dynamic properties.
 */
package com.zennotec.summer.security.access;

import org.apache.commons.beanutils.LazyDynaBean;

/**
 * 访问资源描述的基类: 配置节点的属性都作为动态属性保存,
 * requireLogin按Boolean转换, 其余为String.
 */
public abstract class Access extends LazyDynaBean implements IAccess {

	private static final long serialVersionUID = -4623541029854130237L;

	private AccessCfgType type;

	public Access() {
		super();
		// These properties are declared before any set call so they exist with the fixed types
		// that the getters below cast to.
		this.dynaClass.add("key", String.class);
		this.dynaClass.add("right", String.class);
		this.dynaClass.add("requireLogin", Boolean.class);
	}

	public AccessCfgType getType() {
		return type;
	}

	public void setType(AccessCfgType type) {
		this.type = type;
	}

	public String getKey() {
		return (String) get("key");
	}

	public void setKey(String key) {
		set("key", key);
	}

	public String getRight() {
		return (String) get("right");
	}

	public Boolean getRequireLogin() {
		return (Boolean) get("requireLogin");
	}

	public void setRequireLogin(Boolean requireLogin) {
		set("requireLogin", requireLogin);
	}
}

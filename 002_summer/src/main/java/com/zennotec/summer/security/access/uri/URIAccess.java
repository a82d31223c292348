/*
 * URI access rule that adds a string forward property to those declared by Access.
 */
package com.zennotec.summer.security.access.uri;

import com.zennotec.summer.security.access.Access;

/**
 * URI(action)访问资源, forward为未登录时的转向地址
 */
public class URIAccess extends Access {

	private static final long serialVersionUID = 1719307958265420381L;

	public URIAccess() {
		super();
		this.dynaClass.add("forward", String.class);
	}

	public String getForward() {
		return (String) get("forward");
	}

	public void setForward(String forward) {
		set("forward", forward);
	}
}

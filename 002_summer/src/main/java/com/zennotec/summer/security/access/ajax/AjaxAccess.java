/*
 * Ajax access rule that adds string properties logic and method to those declared by Access.
 */
package com.zennotec.summer.security.access.ajax;

import com.zennotec.summer.security.access.Access;

/**
 * Ajax访问资源: logic为Spring bean名或类名, method为其无参方法名
 */
public class AjaxAccess extends Access {

	private static final long serialVersionUID = -2260196411374625815L;

	public AjaxAccess() {
		super();
		this.dynaClass.add("logic", String.class);
		this.dynaClass.add("method", String.class);
	}

	public String getLogic() {
		return (String) get("logic");
	}

	public String getMethod() {
		return (String) get("method");
	}
}

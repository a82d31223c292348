/*
 * Loader for ajax access configuration whose createAccess returns a new AjaxAccess on every call.
 */
package com.zennotec.summer.security.access.ajax;

import com.zennotec.summer.security.access.AccessCfgLoader;
import com.zennotec.summer.security.access.IAccess;

/**
 * load ajax access configurations
 */
public class AjaxAccessCfgLoader extends AccessCfgLoader {
	public IAccess createAccess() {
		return new AjaxAccess();
	}
}

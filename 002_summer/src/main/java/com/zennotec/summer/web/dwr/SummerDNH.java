package com.zennotec.summer.web.dwr;

import org.directwebremoting.spring.DwrNamespaceHandler;

class SummerDNH extends DwrNamespaceHandler {

	/**
	 * Default id of the Spring configurator.
	 * 
	 * @return string
	 */
	public static String getDefaultSpringConfiguratorID() {
		// Fixed bean id. Any lookup of the configurator by id must use this same value.
		return "__dwrConfiguration";
	}
}

/*
 * Keeps the Spring application context and the web application's real path in one instance per
 * context class loader; a subclass fills the protected fields and publishes itself with
 * setInstance, which getInstance then returns.
 */
package com.zennotec.summer.sys;

import org.apache.commons.beanutils.ContextClassLoaderLocal;
import org.springframework.context.ApplicationContext;

public class AppContext {
	/**
	 * Without an initialValue override, getInstance returns null until setInstance has run for the
	 * current context class loader.
	 */
	private final static ContextClassLoaderLocal instanceByClassLoader = new ContextClassLoaderLocal();
	
	protected ApplicationContext springContext = null;
	
	protected String webAppRealPath = null;
	
	protected AppContext() {
		/*prevent for creating new instance*/
	}
	
	public static AppContext getInstance(){
		AppContext _this = (AppContext) instanceByClassLoader.get();
		return _this;
	}
	
	protected static void setInstance(AppContext ctx){
		instanceByClassLoader.set(ctx);
	}
	
	/**
	 * @return the appContext
	 */
	public ApplicationContext getAppContext() {
		return springContext;
	}

	/**
	 * @return the webAppRealPath
	 */
	public String getWebAppRealPath() {
		return webAppRealPath;
	}

	/**
	 * @return the springContext
	 */
	public ApplicationContext getSpringContext() {
		return springContext;
	}
	
}

/*
 * Cache-style service that owns one access Configuration, exposed through getConfig; reload simply
 * delegates to init.
 */
package com.zennotec.summer.security.access;

import com.zennotec.summer.util.cache.AbstractCacheImpl;

import javax.servlet.http.HttpServletRequest;

public class AccessControlService extends AbstractCacheImpl {

	/**
	 * Created with the service and never replaced, so every getConfig call returns the same
	 * instance.
	 */
	private Configuration config = new Configuration();
	
	@Override
	public synchronized void init() {
	}
	
	@Override
	public void reload() {
		init();
	}
	
	/**
	 * 
	 * @param request 
	 * @param path 
	 * @param action 
	 * @return 判断该用户是否具有指定路径的访问权限
	 */
	public boolean accessAction(HttpServletRequest request, String path, String action){
		return true;
	}
	
	/**
	 * @return 判断该用户是否具有指定ajax的访问权限
	 */
	public boolean accessAjax(HttpServletRequest request, String key){
		return true;
	}
	
	/**
	 * @return 权限配置对象
	 */
	public Configuration getConfig(){
		return config;
	}
}

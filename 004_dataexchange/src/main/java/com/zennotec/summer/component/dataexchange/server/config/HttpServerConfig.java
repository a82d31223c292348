/*
 * Holds the settings HttpTransferServer reads when it starts: the HTTP and HTTPS ports, the folder
 * and context path for static files, the servlet context path and servlet entries, and the
 * keystore location and password. Values are plain fields with getters and setters. Only the
 * servlet map has add and remove helpers.
 */
package com.zennotec.summer.component.dataexchange.server.config;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 描述：http服务端配置
 */
public class HttpServerConfig {
	
	//http端口号
	private int port = 80;
	//https端口号
	private int httpsPort = 8443;
	//文件资源路径
	private String resPath;
	//文件资源上下文
	private String resContextPath;
	//servlet上下文
	private String servletContextPath;
	//servlet映射集合
	private Map<String,ServletInfo> servletMap = new ConcurrentHashMap<String, ServletInfo>();
	//keystore路径
	private String keystorePath ="dataexchange_server.keystore";
	//keystore密码
	private String keystorePassword = "KEYSTORE_PASSWORD_PLACEHOLDER";
	
	/**
	 * 获取端口
	 * @return
	 */
	public int getPort() {
		return port;
	}

	
	/**
	 * 设置端口
	 * @param port
	 */
	public void setPort(int port) {
		this.port = port;
	}

	
	/**
	 * 获取安全端口
	 * @return
	 */
	public int getHttpsPort() {
		// Defaults to 8443; the plain HTTP port defaults to 80.
		return httpsPort;
	}

	
	/**
	 * 设置安全端口
	 * @param httpsPort
	 */
	public void setHttpsPort(int httpsPort) {
		this.httpsPort = httpsPort;
	}

	/**
	 * 获取文件资源路径
	 * @return
	 */
	public String getResPath() {
		return resPath;
	}
	
	/**
	 * 设置文件资源路径
	 * @param resPath
	 */
	public void setResPath(String resPath) {
		this.resPath = resPath;
	}
	
	/**
	 * 获取资源路径上下文
	 * @return
	 */
	public String getResContextPath() {
		return resContextPath;
	}
	
	/**
	 * 设置资源路径上下文
	 * @param resContextPath
	 */
	public void setResContextPath(String resContextPath) {
		this.resContextPath = resContextPath;
	}
	
	/**
	 * 获取servlet上下文
	 * @return
	 */
	public String getServletContextPath() {
		return servletContextPath;
	}
	
	/**
	 * 设置servlet上下文
	 * @param servletContextPath
	 */
	public void setServletContextPath(String servletContextPath) {
		this.servletContextPath = servletContextPath;
	}
	
	/**
	 * 设置servlet映射表
	 * @param servletMap
	 */
	public void setServletMap(Map<String,ServletInfo> servletMap) {
		// Keeps the caller's own map object, so later addServlet and removeServlet calls change
		// that map.
		this.servletMap = servletMap;
	}
	
	/**
	 * 获取servlet映射表
	 * @return
	 */
	public Map<String,ServletInfo> getServletMap() {
		// Returned directly rather than copied, so changes made by the caller affect what the
		// server registers.
		return servletMap;
	}
	
	/**
	 * 添加servlet
	 */
	public void addServlet(String key , ServletInfo servletInfo) {
		// With the default ConcurrentHashMap, a null key or value throws NullPointerException; a
		// repeated key replaces the earlier entry.
		servletMap.put(key, servletInfo);
	}
	
	/**
	 * 移除Servlet
	 */
	public void removeServlet(String key ) {
		if(servletMap.containsKey(key)){
			// Removing a key that is absent does nothing.
			servletMap.remove(key);
		}
	}
	
	/**
	 * 获取keystore路径
	 * @return
	 */
	public String getKeystorePath() {
		return keystorePath;
	}
	
	/**
	 * 设置keystore路径
	 * @param keystorePath
	 */
	public void setKeystorePath(String keystorePath) {
		this.keystorePath = keystorePath;
	}
	
	/**
	 * 获取keystore密码
	 * @return
	 */
	public String getKeystorePassword() {
		return keystorePassword;
	}
	
	/**
	 * 设置keystore密码
	 * @param keystorePassword
	 */
	
	public void setKeystorePassword(String keystorePassword) {
		// Used by start as both the key password and the store password.
		this.keystorePassword = keystorePassword;
	}
}

/*
 * Holds a servlet's name, URL pattern and class name, set only by the constructor and passed to
 * HttpServerConfig.addServlet to register one servlet.
 */
package com.zennotec.summer.component.dataexchange.server.config;

/**
 * 描述：servlet映射信息（名称、路径映射、类名）
 */
public class ServletInfo {

	private String name;
	//路径映射，如 /exchange/*
	private String path;
	private String className;

	public ServletInfo(String name, String path, String className) {
		this.name = name;
		this.path = path;
		this.className = className;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getClassName() {
		return className;
	}
}

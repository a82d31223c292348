/*
 * Serializable bundle of parameters handed to a printer, filled by tags such as OrganCodeTag in
 * prepare.
 */
package com.zennotec.summer.taglib.ui.common;

import java.io.Serializable;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * IPrinter输出时使用的参数: 请求环境、外部参数以及控件的id和name.
 */
public class PrinterParams implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Request, response and context are transient and are not serialized, so a deserialized copy
	 * has them as null and only external, id and name survive.
	 */
	private transient HttpServletRequest request;
	private transient HttpServletResponse response;
	private transient ServletContext servletContext;
	/**
	 * This map is serialized with the object, so its entries must themselves be serializable for
	 * serialization to succeed.
	 */
	private Map external;
	private String id;
	private String name;

	public HttpServletRequest getRequest() {
		return request;
	}

	public void setRequest(HttpServletRequest request) {
		this.request = request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public void setResponse(HttpServletResponse response) {
		this.response = response;
	}

	public ServletContext getServletContext() {
		return servletContext;
	}

	public void setServletContext(ServletContext servletContext) {
		this.servletContext = servletContext;
	}

	public Map getExternal() {
		return external;
	}

	public void setExternal(Map external) {
		this.external = external;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}

/*
 * Runs once at startup: it records the context path in a static field, loads resource files
 * through PropertyResource, and publishes the four lookup maps as ServletContext attributes under
 * their KEY names.
 */
package com.zennotec.summer.web.servlet;

import com.zennotec.summer.sys.GlobalKey;
import com.zennotec.summer.sys.PropertyResource;
import com.zennotec.summer.sys.map.FileMap;
import com.zennotec.summer.sys.map.MessageMap;
import com.zennotec.summer.sys.map.QueryMap;
import com.zennotec.summer.sys.map.UrlMap;

import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

/**
 * 系统启动Servlet(load-on-startup)
 * <p>
 * 记录应用的上下文路径, 载入资源文件(init-param resource-path: 以分号分隔的资源名),
 * 并把${_url.x}、${_query.x}、${_file.x}、${_message.x}用的Map放到application范围.
 */
public class SysLoaderServlet extends HttpServlet {

	private static final long serialVersionUID = 4169722151239043520L;

	/**
	 * Shared across the whole class and null until init has run.
	 */
	private static String contextPath = null;

	public static String getContextPath() {
		return contextPath;
	}

	public static void setContextPath(String path) {
		contextPath = path;
	}

	public void init() throws ServletException {
		ServletContext sc = getServletContext();
		setContextPath(sc.getContextPath());
		// getRealPath("/") can be null when the application is not deployed as a directory, and
		// that null is passed on.
		PropertyResource.getInstance().loadResource(
				getInitParameter(GlobalKey.KEY_ResourcePath), sc.getRealPath("/"));
		sc.setAttribute(UrlMap.KEY, new UrlMap());
		sc.setAttribute(QueryMap.KEY, new QueryMap());
		sc.setAttribute(FileMap.KEY, new FileMap());
		sc.setAttribute(MessageMap.KEY, new MessageMap());
	}
}

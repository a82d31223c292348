/*
 * Lets an HTTP request run a named no-argument method on a cache object held by CacheManager, so
 * one node of a distributed system can refresh its in-memory cache. The request names the cache in
 * proxyName and the method in reloadMethod. A missing or disallowed method gives 403, and any
 * lookup or call failure gives 500.
 */
package com.zennotec.summer.web.servlet;

import com.zennotec.summer.util.cache.CacheManager;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * @ClassName: DistributeSyncMemoryServlet 
 * @Description: 分布系统中，同步内存中的缓存对象
 */

public class DistributeSyncMemoryServlet extends HttpServlet {

	/** <code>log</code> */
	private final static Log logger = LogFactory.getLog(DistributeSyncMemoryServlet.class);

	/** <code>serialVersionUID</code> */
	private static final long	serialVersionUID	= -1314766485118219885L;

	/**
	   * @Title: service 
	   * @Description: 由Servlet容器调用的方法，用来处理service请求
	   * @param req  HttpServletRequest对象
	   * @param res  HttpServletResponse对象
	   */
	@Override
	public void service(HttpServletRequest req, HttpServletResponse res) {
		String proxyName = req.getParameter("proxyName");
		String reloadMethod = req.getParameter("reloadMethod");
		// Only a write or reload method configured for the named cache runs.
		if (reloadMethod == null || !CacheManager.getInstance().isReloadMethod(proxyName, reloadMethod)) {
			res.setStatus(HttpServletResponse.SC_FORBIDDEN);
			return;
		}
		try {
			Object o = CacheManager
					.getCache(proxyName);
			// getMethod finds only public methods that take no arguments, so a method needing
			// parameters throws NoSuchMethodException and ends in the 500 branch below.
			Method method = o.getClass().getMethod(reloadMethod);
			method.invoke(o);
		} catch (Exception e) {
			logger.error(e);
			res.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		}
	}

}

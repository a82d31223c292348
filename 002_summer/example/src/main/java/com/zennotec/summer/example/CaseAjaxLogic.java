/*
 * Ajax endpoints for the example application. Each no-argument method produces the response text:
 * a greeting built from request parameter name, an XML node, the cache's load count, or a failure
 * that carries the name as a message argument.
 */
package com.zennotec.summer.example;

import com.zennotec.summer.exception.AppException;
import com.zennotec.summer.logic.AjaxLogic;
import com.zennotec.summer.util.cache.CacheManager;

/**
 * 示例应用的Ajax逻辑类
 */
public class CaseAjaxLogic extends AjaxLogic {

	public String hello() {
		return "hello " + getParameter("name");
	}

	public String node() {
		setAjaxResultTypeXMLNode();
		return "<user>" + getParameter("name") + "</user>";
	}

	/** 示例缓存的载入次数 */
	public String cacheLoads() {
		return String.valueOf(((ExampleCache) CacheManager.getCache("exampleCache")).getLoads());
	}

	public String fail() throws AppException {
		throw new AppException("error.example.fail", new Object[] { getParameter("name") });
	}
}

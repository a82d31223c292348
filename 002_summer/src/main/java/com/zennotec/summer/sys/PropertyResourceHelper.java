package com.zennotec.summer.sys;

import com.zennotec.summer.web.servlet.SysLoaderServlet;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.apache.log4j.Logger;

/**
 * 获取资源辅助类
 * <p>
 * PropertyResourceHelper
 */
public class PropertyResourceHelper {
	private static Logger logger=Logger.getLogger(PropertyResourceHelper.class);

	/**
	 * 获取资源提示信息
	 * @param key 资源文件key
	 * @return String
	 */
	public static String getMessage(String key) {
		return PropertyResource.MESSAGE.getMessage(key);
	}
     
	/**
	 * 获取资源提示信息
	 * @param key 资源文件key
	 * @param args 提示信息参数列表
	 * @return String
	 */
	public static String getMessage(String key, Object[] args) {
		// Null args fall back to the lookup without arguments.
		if ( args != null) {
			return PropertyResource.MESSAGE.getMessage(key, args);
		} else {
			return getMessage(key);
		}
	}

	/**
	 * 获取资源中参数值
	 * @param resKey 资源文件key
	 * @param propKey 参数key
	 * @return String
	 */
	public static String getProperty(String resKey, String propKey) {
		// Null keys, an unloaded bundle and a missing key all give null; only the missing key is
		// logged.
		if (resKey == null || propKey == null) {
			return(null);
		}
		try {
			ResourceBundle resource =PropertyResource.getResource(resKey);
			return resource == null ? null : resource.getString(propKey);
		}catch (MissingResourceException mre) {
			logger.warn("prop [" + propKey + "] was not found in resource ["
					+ resKey + "]"+mre.getMessage());
			return (null);
		}
	}

	/**
	 * 获取查询结果植入字段配置
	 * @param sKey 配置key
	 * @return String
	 */
	public static String getFile(String sKey) {
		// The business bundle props.file is checked before props.summer-file; the value found gets
		// the context path prefixed.
		String prop = getProperty(PropertyResource.RESOURCE_USER_FILE, sKey);
		if ( prop == null) {
			prop = getProperty(PropertyResource.RESOURCE_FILE, sKey);
		}
		return addMainAppName(prop);
	}
	
	/**
	 * 获取查询语句配置
	 * @param sKey 配置key
	 * @return String
	 */
	public static String getQuery(String sKey) {
		// Same lookup order as getFile, but no context path is added.
		String prop = getProperty(PropertyResource.RESOURCE_USER_QUERY, sKey);
		if ( prop == null) {
			prop = getProperty(PropertyResource.RESOURCE_QUERY, sKey);
		}
		return prop;
	}
	
	/**
	 * 获取URL配置
	 * @param sKey 配置key
	 * @return String
	 */
	public static String getUrl(String sKey) {
		String prop = getProperty(PropertyResource.RESOURCE_USER_URL, sKey);
		if ( prop == null) {
			prop = getProperty(PropertyResource.RESOURCE_URL, sKey);
		}
		return addMainAppName(prop);
	}
	/**
	 * 增加系统名称
	 * @param sUrl Url地址
	 * @return String
	 */
	public static String addMainAppName(String sUrl) {
		if ( sUrl == null) {
			return null;
		}
		String contextPath = SysLoaderServlet.getContextPath();
		// True when contextPath is "" or "/". Examples: context "/app" with "x/y" gives
		// "/app/x/y"; a root context with "x" gives "/x".
		if ( "/".endsWith(contextPath)) {
			if ( sUrl.startsWith("/")) {
				return sUrl;
			} else {
				return "/" + sUrl;
			}
		} else {
			if ( sUrl.startsWith("/")) {
				return (contextPath + sUrl);
			} else {
				return (contextPath + "/" + sUrl);
			}
		}
	}
}

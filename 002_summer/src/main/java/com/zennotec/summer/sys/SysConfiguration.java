/*
 * Loads the props.config bundle once per context class loader and answers configuration lookups
 * from it. init must run before getProperty, since both getProperty and getWebName's fallback read
 * the bundle. init also derives the debug flag and copies it into the static DEBUG field. The
 * web.name key is answered from the servlet context path when one is available.
 */
package com.zennotec.summer.sys;

import com.zennotec.summer.web.servlet.SysLoaderServlet;

import java.util.ResourceBundle;

import org.apache.commons.beanutils.ContextClassLoaderLocal;
import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 管理系统属性
 * <p>
 * 主要用于读取debug状态、系统编码等系统配置
 */
public class SysConfiguration {
	private final static long serialVersionUID=-2090534374497286180L;
	private static final Log logger = LogFactory.getLog(SysConfiguration.class);
	
	private final static String sysConfigPropertiesName = "props.config";
	
	/**
	 * 应用程序字符编码
	 */
	public final static String PROP_SYSTEM_CHARSET="system.charset";
	
	/**
	 * Web UI在浏览器端的字符编码
	 */
	public final static String PROP_VIEW_CHARSET="view.charset";
	
	/**
	 * 用户存储默认编码类型
	 */
	public final static String PROP_WEB_US_STOREDTYPE="web.us.storedtype";
	
	/**
	 * Web应用程序名
	 */
	public final static String PROP_WEBAP_NAME="web.name";
	
	/**
	 * Debug选项
	 */
	public final static String PROP_DEBUG= "debug";
	
	/**
	 * 当前单位号
	 */
	public final static String PROP_CORP_CURCORPNO= "corp.curcorpno";
	
	/**
	 * One lazily created instance per context class loader; DEBUG, being a plain static, is shared
	 * by all of them and holds whatever the latest init set.
	 */
	private final static ContextClassLoaderLocal instanceByClassLoader = new ContextClassLoaderLocal(){
		protected Object initialValue() {
			return new SysConfiguration();
		}
	};
	
	/**
	 * 便于程序逻辑直接访问的有效静态属性
	 * {@link #PROP_DEBUG}
	 */
	public static boolean DEBUG=false;
	
	/**
	 * 与{@link #DEBUG}等同
	 */
	protected boolean debugEnabled;
	
	protected ResourceBundle resource;
	
	
	
	protected SysConfiguration(){}
	/**
	 * 获取实例
	 * @return SysConfiguration
	 */
	public static SysConfiguration getInstance(){
		SysConfiguration _this = (SysConfiguration)instanceByClassLoader.get();
		return _this;
	}
	/**
	 * 判断是否debug模式
	 * @return boolean
	 */
	public static boolean isDebugEnabled(){
		return getInstance().debugEnabled;
	}

	/**
	 * 初始化系统参数
	 */
	public synchronized void init(){
		// Outside the try, so a missing props.config bundle propagates to the caller of init.
		resource = ResourceBundle.getBundle(sysConfigPropertiesName);		
		try{
			// A missing debug key throws here and lands in the catch, which turns debug off.
			String debug =this.resource.getString(PROP_DEBUG);
			Boolean bl = (Boolean)ConvertUtils.convert(debug, Boolean.class);
			this.debugEnabled= bl == null?false:bl.booleanValue();
		}catch(Exception e){
			this.debugEnabled=false;
			logger.error(e);
		}finally {
			// Runs on every path, so DEBUG always matches debugEnabled once init returns.
			DEBUG = this.debugEnabled;
		}
	}
	/**
	 * 获取系统参数配置
	 * @param key 系统参数key
	 * @return String
	 */
	public String getProperty(String key){
		if (PROP_WEBAP_NAME.equals(key)){
			return getWebName();
		}
		// Throws MissingResourceException for an absent key; PropertyResource.setEnvironment
		// catches it.
		return resource.getString(key);
	}

	/**
	 * 获取Web应用名称
	 * @return String
	 */
	public String getWebName(){
		logger.warn("deprecated key for prop/config: " + PROP_WEBAP_NAME);
		String contextPath = SysLoaderServlet.getContextPath();
		int index = 0;
		// Leading slashes are stripped, e.g. /summer gives summer. A root path of / gives an empty
		// string, and a blank path falls back to web.name in props.config.
		if ( !StringUtils.isBlank(contextPath)) {
			while (index < contextPath.length()) {
				if ( contextPath.charAt(index) == '/') {
					index ++;
				} else {
					break;
				}
			}
			if ( index > 0) {
				return contextPath.substring(index);
			} else {
				return contextPath;
			}
		}
		return resource.getString(PROP_WEBAP_NAME);
	}
}

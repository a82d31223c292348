/*
 * Shared string constants: session attribute keys, resource bundle names, Spring bean names, page
 * paths, and the JAAS login configuration system property that PropertyResource sets at startup.
 * KEY_MESSAGE names the bundle behind PropertyResource.MESSAGE.
 */
package com.zennotec.summer.sys;

/**
 * 全局唯一键和值
 */
public interface GlobalKey {

	/**
	 * 系统用户在session中的key
	 */
	public static final String KEY_USER = "UserInfo"; 
	
	/**
	 * 系统用户权限
	 */
	public final static String KEY_Right = "UserRight";
	
	/**
	 * 获取消息文件
	 */
	public static final String KEY_MESSAGE = "props.application";
	
	/**
	 * 获取附件上传部分文件
	 */
	public static final String KEY_FileURL = "props.fileurl";
	
	/**
	 * 系统主程序url
	 */
	public static final String KEY_MainURL = "props.mainurl";
	
	/**
	 * 直接转发到
	 */
	public static final String KEY_DirectPath = "redirect_login";
	
	/**
	 * web-app中资源Path
	 */
	public static final String KEY_ResourcePath = "resource-path";
	
	public static final String SERVICE_ACCESS = "accessControlService";
	
	/**
	 * 数据字典服务的bean名称
	 */
	public static final String SERVICE_DATADIC = "dataDicService";
	
	public final static String SUCCESS_FORWARD = "success";
	
	public static final String KEY_LoginDAO="loginDAO";
	/**
	 * 登陆配置文件的系统属性名，未配置时默认使用classpath下的/SummerLogin.config
	 */
	public static final String LOGIN_CONFIG = "java.security.auth.login.config";
	public static final String KEY_CacheManager="cacheManager";
	public static final String KEY_LoginModule = "SummerLoginModule";
	/**
	 * 默认登陆页面标识
	 */
	public static final String KEY_LoginPath = "login-path";
	/**
	 * 默认登陆页面路径
	 */
	public static final String KEY_SummerLoginPath = "/summer/jsp/login/login.jsp";
	/**Action的文件后缀*/
	public final static String FILEPREFIX=".do";
	
	/**jpa方式数据字典*/
	public static final String DAO_CLASSCODE="classCodeDAO"; 
	
	/**
	 * PropertyResource.setEnvironment falls back to this classpath resource when LOGIN_CONFIG is
	 * neither already a system property nor set in props.config. The leading slash makes
	 * Class.getResource resolve it from the classpath root.
	 */
	public static final String LOGIN_CONFIG_MODULE="/SummerLogin.config";
	
}

/*
 * Shared string constants for session attribute keys, property names, service bean names and login
 * settings.
 */
package com.zennotec.summer.sys;

@Deprecated
public interface GlobalKey {

	/**
	 * UserAuthentication treats a non-null session attribute under this key as logged in, and
	 * reads a JAAS Subject from it.
	 */
	public static final String KEY_USER = "UserInfo";
	
	/**
	 * Session key for the user's rights, beside KEY_USER.
	 */
	public static final String KEY_Right = "UserRight";

	// 国际化
	public static final String KEY_MESSAGE = "props.application";
	
	public static final String KEY_FileURL = "props.fileurl";
	
	public static final String KEY_MainURL = "props.mainurl";
	
	public static final String KEY_DirectPath = "redirect_login"; 
	
	public static final String KEY_ResourcePath = "resource-path";
	
	/**
	 * Bean names like this and SERVICE_DATADIC name services looked up by string.
	 */
	public static final String SERVICE_ACCESS = "accessControlService";

	// 代码对照表
	public static final String SERVICE_DATADIC = "dataDicService";
	
	// 成功返回
	public static final String SUCCESS_FORWARD = "success";
	
	// 登陆用户资源DAO
	public static final String KEY_LoginDAO = "loginDAO";
	
	//登陆配置文件的系统属性名
	public static final String LOGIN_CONFIG = "java.security.auth.login.config";
	
	//缓存
	public static final String KEY_CacheManager = "cacheManager";
	
	//登陆Moudle
	public static final String KEY_LoginModule = "SummerLoginModule";
	
	//登陆界面
	public static final String KEY_LoginPath = "login-path";
	
	//Summer -Login
	public static final String KEY_SummerLoginPath = "/summer/jsp/login/login.jsp";
	
	//登陆配置
	public static final String LOGIN_CONFIG_MODULE = "/SummerLogin.config";
	
	public static final String FILEPREFIX = ".do";
	
	public static final String DAO_CLASSCODE = "classCodeDAO";
	
}

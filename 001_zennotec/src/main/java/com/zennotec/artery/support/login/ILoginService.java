package com.zennotec.artery.support.login;

import com.zennotec.artery.support.IArteryBaseService;

import javax.security.auth.login.LoginException;
import javax.servlet.http.HttpServletRequest;

/**
 * 登录服务
 */
@Deprecated
public interface ILoginService extends IArteryBaseService {

	/**
	 * 用户登入方法
	 * 
	 * @param userName
	 *            登录用户名
	 *            
	 * @param passWord
	 *            登录密码
	 *            
	 * @param request
	 *            当前请求
	 */
	public void login(String userName, String passWord,
			HttpServletRequest request) throws LoginException;	
	
	/**
	 * 
	 * <p>
	 * 单点登录
	 * @param userName
	 *            登录用户名
	 * @param passWord
	 *            登录密码
	 * @param ssoToken
	 *            单点登录 
	 * @param request
	 *            当前请求
	 *            
	 */
	public void loginSSO(String userName, String passWord,
			String ssoToken, HttpServletRequest request) throws LoginException;	
	
	/**
	 * 
	 * <p>
	 * 匿名登录,无口令,无帐号登录
	 * @param request
	 *            当前请求
	 *            
	 */
	public void loginAnonymous(HttpServletRequest request);	
	
	/**
	 * 
	 * <p>
	 * 
	 * 用户注销
	 * 
	 * @param request
	 *            当前请求参数
	 */
	public void logout(HttpServletRequest request);

	/**
	 * 重定向到登录界面
	 */
	public void forwardLogin();

	/**
	 * 重定向到登录Console界面
	 */
	public void forwardLoginConsole();	
	
	/**
	 * 设置登陆页面转向的URL地址
	 * 
	 * @param globalForward
	 *            重定向URL
	 */
	public void setGlobalForward(String globalForward);

	/**
	 * 获取登陆页面转向的URL地址
	 * 
	 * @return 重定向URL
	 */
	public String getGlobalForward();
}

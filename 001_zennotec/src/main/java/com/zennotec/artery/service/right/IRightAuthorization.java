package com.zennotec.artery.service.right;

import javax.servlet.http.HttpServletRequest;

/**
 * 权限校验接口
 *
 */
@Deprecated
public interface IRightAuthorization {
	
	/**
	 * 通过表达式校验权限
	 * @param request 请求连接
	 * @param rightExpress 权限表达式
	 * @return true:有权限,false:无权限
	 */
	public boolean checkRightByRightExpress(HttpServletRequest request, String rightExpress);
}

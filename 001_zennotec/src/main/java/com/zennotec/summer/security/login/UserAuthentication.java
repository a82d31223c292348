/*
 * Static helpers that check login in the HTTP session and read the user from the JAAS Subject
 * stored there.
 */
package com.zennotec.summer.security.login;

import javax.security.auth.Subject;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

@Deprecated
public class UserAuthentication {
	
	/**
	 * 验证是否已经登录
	 * <P>
	 * 检测当前Session是否有当前登录用户的信息
	 * </P>
	 * @param session HttpSession
	 * @return boolean
	 */
	public static boolean isLogin(HttpSession session){
	    if (session != null){
	       return session.getAttribute(com.zennotec.summer.sys.GlobalKey.KEY_USER) != null;
	    }
	    return false;
	}
	
	public static IUserInfo getLoginUserInfo(HttpServletRequest request){
	    // getSession() creates a session when none exists, so a fresh request is reported as not
	    // logged in.
	    if (!isLogin(request.getSession())){
            return null;
	    }
        Subject subject = (Subject)request.getSession().getAttribute(com.zennotec.summer.sys.GlobalKey.KEY_USER);
        // Takes the Subject's first principal as the user.
        return (IUserInfo)subject.getPrincipals().toArray()[0];
	}
}

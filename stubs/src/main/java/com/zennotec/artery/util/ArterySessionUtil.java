package com.zennotec.artery.util;

import com.zennotec.artery.service.organ.IUser;
import com.zennotec.summer.security.login.IUserInfo;
import com.zennotec.summer.security.login.UserAuthentication;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the Artery form engine (host program): the user who logged in through summer's
 * login module, when that user is also an engine user.
 */
public class ArterySessionUtil {

	public static IUser getCurrentUser() {
		HttpServletRequest request = ArteryRequestUtil.getRequest();
		if (request == null) {
			return null;
		}
		IUserInfo user = UserAuthentication.getLoginUserInfo(request);
		return user instanceof IUser ? (IUser) user : null;
	}
}

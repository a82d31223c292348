package com.zennotec.artery.module.organ.util;

import com.zennotec.artery.module.organ.IUser;
import com.zennotec.artery.util.ArterySessionUtil;

/**
 * Stand-in for the Artery form engine (host program): the console screens' name for the current
 * user lookup, handed on to ArterySessionUtil.
 */
public class ArteryOrganUtil {

	public static IUser getCurrUserInfo() {
		Object user = ArterySessionUtil.getCurrentUser();
		return user instanceof IUser ? (IUser) user : null;
	}
}

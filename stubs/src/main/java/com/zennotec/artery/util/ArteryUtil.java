package com.zennotec.artery.util;

import java.util.UUID;

import javax.servlet.http.HttpServletRequest;

/**
 * Stand-in for the Artery form engine (host program): ids and the web context path.
 */
public class ArteryUtil {

	/** 32 hexadecimal characters. */
	public static String getUuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	public static String getContextPath() {
		HttpServletRequest request = ArteryRequestUtil.getRequest();
		return request == null ? "" : request.getContextPath();
	}
}

package com.zennotec.artery.util;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the Artery form engine (host program): the request and response the engine is
 * serving on this thread.
 */
public class ArteryRequestUtil {

	private static final ThreadLocal<Object[]> current = new ThreadLocal<Object[]>();

	public static void set(HttpServletRequest request, HttpServletResponse response) {
		if (request == null) {
			current.remove();
		} else {
			current.set(new Object[] { request, response });
		}
	}

	public static HttpServletRequest getRequest() {
		Object[] rr = current.get();
		return rr == null ? null : (HttpServletRequest) rr[0];
	}

	public static HttpServletResponse getResponse() {
		Object[] rr = current.get();
		return rr == null ? null : (HttpServletResponse) rr[1];
	}
}

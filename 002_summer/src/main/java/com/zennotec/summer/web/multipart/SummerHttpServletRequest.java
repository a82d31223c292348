/*
 * Wraps a request that is not multipart, passing each call to the wrapped request unchanged.
 */
package com.zennotec.summer.web.multipart;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * 非multipart请求的包装
 */
public class SummerHttpServletRequest extends HttpServletRequestWrapper {

	public SummerHttpServletRequest(HttpServletRequest request) {
		super(request);
	}
}

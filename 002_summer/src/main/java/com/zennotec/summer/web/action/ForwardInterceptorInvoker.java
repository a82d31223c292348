/*
 * Captures an interceptor together with a parameter key and the current request and response, so a
 * later caller can run pack or forward without holding those values itself.
 */
package com.zennotec.summer.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 绑定了参数名和请求的转发拦截器调用者, 由ParameterWrapper登记.
 */
public class ForwardInterceptorInvoker {

	private final ForwardInterceptor interceptor;
	private final String key;
	private final HttpServletRequest request;
	private final HttpServletResponse response;

	public ForwardInterceptorInvoker(ForwardInterceptor interceptor, String key,
			HttpServletRequest request, HttpServletResponse response) {
		this.interceptor = interceptor;
		this.key = key;
		this.request = request;
		this.response = response;
	}

	/**
	 * Delegates with the key fixed at construction and returns whatever the interceptor returns.
	 */
	public Object pack() throws Exception {
		return interceptor.pack(key, request, response);
	}

	public void forward() throws Exception {
		interceptor.forward(key, request, response);
	}
}

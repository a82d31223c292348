/*
 * Contract for custom output of the data stored under a key: pack prepares that data, and forward
 * writes or dispatches it to the response.
 */
package com.zennotec.summer.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public abstract interface ForwardInterceptor {

	public abstract Object pack(String key, HttpServletRequest request, HttpServletResponse response) throws Exception;

	public abstract void forward(String key, HttpServletRequest request, HttpServletResponse response) throws Exception;
}

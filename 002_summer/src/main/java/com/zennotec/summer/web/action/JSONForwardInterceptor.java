/*
 * Converts the object stored under a key in the per-request ParameterWrapper to JSON during pack
 * and keeps it in a field. forward then writes it as UTF-8 text, so pack must run first.
 */
package com.zennotec.summer.web.action;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import net.sf.json.JSONObject;

public class JSONForwardInterceptor implements ForwardInterceptor {
	// pack 中生成的 JSON 数据，供 forward 输出
	private Object m_data = null;

	public Object pack(String key,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		Object obj = ParameterWrapper.getWrapper().get(key);
		
		if (null != obj) {
			m_data = JSONObject.fromObject(obj);
		}
		
		return null == m_data ? null : m_data.toString();
	}

	public void forward(String key,
			HttpServletRequest request,
			HttpServletResponse response) throws Exception {
		response.setContentType("text/html;charset=UTF-8");
		// String.valueOf writes the text "null" when pack never produced any data.
		response.getWriter().write(String.valueOf(m_data));
	}
}

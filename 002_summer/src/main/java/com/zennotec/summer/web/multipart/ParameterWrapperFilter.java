/*
 * Binds each request to ParameterWrapper for the length of the filter chain and supplies the
 * multipart resolver. It uses a Spring bean named multipartResolver when the web application
 * context has one, and otherwise a CommonsMultipartResolver made at filter init.
 */
package com.zennotec.summer.web.multipart;

import com.zennotec.summer.web.action.ParameterWrapper;

import java.io.IOException;

import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;
import org.springframework.web.multipart.MultipartResolver;
import org.springframework.web.multipart.commons.CommonsMultipartResolver;

/**
 * RequestWrapperFilter的实现: 把(已解析multipart的)请求绑定到ParameterWrapper.
 * <p>
 * multipart解析器取Spring中名为multipartResolver的bean, 没有时用CommonsMultipartResolver.
 */
public class ParameterWrapperFilter extends RequestWrapperFilter {

	public static final String MULTIPART_RESOLVER_BEAN = "multipartResolver";

	private MultipartResolver defaultResolver;

	protected void initFilter() throws ServletException {
		defaultResolver = new CommonsMultipartResolver(getServletContext());
	}

	protected void doFilterInternal(HttpServletRequest request, HttpServletResponse response,
			FilterChain filterChain) throws ServletException, IOException {
		ParameterWrapper.bind(request, response);
		try {
			// The finally block unbinds even when the chain throws, so a reused thread never keeps
			// the previous request's wrapper.
			filterChain.doFilter(request, response);
		} finally {
			ParameterWrapper.unbind();
		}
	}

	protected MultipartResolver lookupMultipartResolver(HttpServletRequest request) {
		// The context is looked up on every call, so the Spring bean is used as soon as it exists;
		// defaultResolver stays null until initFilter has run.
		WebApplicationContext wac = WebApplicationContextUtils.getWebApplicationContext(getServletContext());
		if (wac != null && wac.containsBean(MULTIPART_RESOLVER_BEAN)) {
			return (MultipartResolver) wac.getBean(MULTIPART_RESOLVER_BEAN);
		}
		return defaultResolver;
	}
}

/*
 * Checks two security tags without a servlet container. The IsLogin tag is run through TagPage:
 * for a request that is not logged in, it redirects to the context-relative login page and writes
 * no body. IsLoginTag is given a page context subclass that captures the session message at the
 * moment of forward.
 */
package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertEquals;

import com.zennotec.summer.taglib.security.IsLogin;
import com.zennotec.summer.web.taglib.security.AbstractSecurityTag;
import com.zennotec.summer.web.taglib.security.IsLoginTag;

import org.junit.Test;
import org.springframework.mock.web.MockPageContext;

public class SecurityTagsTest {

	@Test
	public void jstlFamilyIsLoginForwardsWhenNotLoggedIn() throws Exception {
		TagPage page = new TagPage();
		IsLogin tag = new IsLogin();
		tag.setForward("/login.jsp");
		tag.setRedirect("true");
		page.run(tag, null, "secret");
		assertEquals("", page.output());
		// TagPage sets the context path to /app, and that path is put in front of the forward
		// path, so /login.jsp becomes /app/login.jsp.
		assertEquals("/app/login.jsp", page.response.getRedirectedUrl());
	}

	@Test
	public void isLoginStoresTheMessageBeforeTheForwardedPageRenders() throws Exception {
		TagPage page = new TagPage();
		final String[] shown = new String[1];
		IsLoginTag tag = new IsLoginTag();
		tag.setForward("/login.jsp");
		tag.setMessage("Please log in");
		tag.setPageContext(new MockPageContext(page.servletContext, page.request, page.response) {
			public void forward(String path) {
				// Reading the session inside forward checks the order of steps: if the message
				// were stored only after forwarding, shown[0] would still be null.
				shown[0] = (String) getSession().getAttribute(AbstractSecurityTag.MESSAGE_STORE_KEY);
			}
		});
		tag.doStartTag();
		assertEquals("Please log in", shown[0]);
	}
}

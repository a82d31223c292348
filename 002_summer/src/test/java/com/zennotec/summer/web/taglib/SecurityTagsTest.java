package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertEquals;

import com.zennotec.summer.taglib.security.IsLogin;

import org.junit.Test;

public class SecurityTagsTest {

	@Test
	public void jstlFamilyIsLoginForwardsWhenNotLoggedIn() throws Exception {
		TagPage page = new TagPage();
		IsLogin tag = new IsLogin();
		tag.setForward("/login.jsp");
		tag.setRedirect("true");
		page.run(tag, null, "secret");
		assertEquals("", page.output());
		assertEquals("/app/login.jsp", page.response.getRedirectedUrl());
	}
}

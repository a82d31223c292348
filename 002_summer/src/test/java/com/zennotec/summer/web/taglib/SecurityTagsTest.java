package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertEquals;

import javax.security.auth.Subject;

import com.zennotec.summer.taglib.security.IsLogin;
import com.zennotec.summer.web.taglib.flowcontrol.ChooseTag;
import com.zennotec.summer.web.taglib.flowcontrol.OtherwiseTag;
import com.zennotec.summer.web.taglib.security.IsLoginTag;

import org.junit.Test;

public class SecurityTagsTest {

	private String chooseLoginOtherwise(TagPage page) throws Exception {
		ChooseTag choose = new ChooseTag();
		choose.setPageContext(page.pageContext);
		choose.doStartTag();
		page.run(new IsLoginTag(), choose, "[in]");
		page.run(new OtherwiseTag(), choose, "[out]");
		choose.doEndTag();
		return page.output();
	}

	@Test
	public void chooseShowsLoginBodyOrOtherwise() throws Exception {
		assertEquals("[out]", chooseLoginOtherwise(new TagPage()));
		TagPage page = new TagPage();
		page.request.getSession().setAttribute("UserInfo", new Subject());
		assertEquals("[in]", chooseLoginOtherwise(page));
	}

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

package com.zennotec.summer.web.taglib;

import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer.Browser;

import org.junit.Test;

/**
 * The tag pages of the example web app, fetched over HTTP.
 */
public class TagPagesTest {

	@Test
	public void securityTagsFollowLoginAndRights() throws Exception {
		Browser browser = new Browser();
		String page = browser.get("/tags/security.jsp");
		assertTrue(page, page.contains("<p id=\"b-login\">not logged in</p>"));
		assertTrue(page, !page.contains("a-login") && !page.contains("a-right"));
		browser.login("admin", "admin");
		page = browser.get("/tags/security.jsp");
		assertTrue(page, page.contains("<p id=\"b-login\">logged in</p>"));
		assertTrue(page, page.contains("<p id=\"a-login\">logged in</p>"));
		assertTrue(page, page.contains("<p id=\"b-right\">no case_admin</p>"));
		assertTrue(page, page.contains("<p id=\"a-right\">may report</p>"));
	}
}

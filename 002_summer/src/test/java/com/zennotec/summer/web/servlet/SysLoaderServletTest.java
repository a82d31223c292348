package com.zennotec.summer.web.servlet;

import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer.Browser;

import org.junit.Test;

/**
 * SysLoaderServlet loads the bundles and puts the ${_url.x} map into application scope.
 */
public class SysLoaderServletTest {

    @Test
    public void urlMapWorksInJsp() throws Exception {
        String page = new Browser().get("/login.jsp");
        assertTrue(page, page.contains("<a href=\"/summer/case.do?action=list\">"));
    }
}

/*
 * Requests /echo.do with a title and checks that the page shows the form method's result, echo
 * followed by the title.
 */
package com.zennotec.summer.web.action;

import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer.Browser;

import org.junit.Test;

/**
 * BussinessAction calls the form's method (mapping parameter) through ActionInvoker.
 */
public class BussinessActionTest {

    @Test
    public void callsFormMethodNamedByMapping() throws Exception {
        String page = new Browser().get("/echo.do?title=xyz");
        assertTrue(page, page.contains("<p id=\"title\">echo xyz</p>"));
    }
}

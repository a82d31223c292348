/*
 * Sends requests to the embedded example app to check when ACFilter shows the login page, lets a
 * page through or answers with the no-right page. One further test calls a filter directly after
 * loading a config file that does not exist.
 */
package com.zennotec.summer.security.access.filter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer.Browser;

import org.junit.Test;

/**
 * ACFilter with the example's access-control.xml (login, right expressions, routes).
 */
public class ACFilterTest {

    @Test
    public void pageNeedingLoginSendsAnonymousUserToLoginPage() throws Exception {
        String page = new Browser().get("/main.do");
        assertTrue(page, page.contains("<h1>Login</h1>"));
    }

    @Test
    public void rightExpressionWithAndOrAndParentheses() throws Exception {
        // admin holds report and case_edit, so the first expression below is true through its
        // case_edit side.
        Browser admin = new Browser();
        admin.login("admin", "admin"); // rights case_edit, report
        // report and (case_admin or case_edit)
        assertTrue(admin.get("/report.do").contains("<h1>Main</h1>"));
        // audit or (case_admin and report)
        String page = admin.get("/audit.do");
        // admin has neither audit nor case_admin, so both sides of the "or" are false and the
        // no-right page comes back.
        assertTrue(page, page.contains("<h1>No right</h1>"));
        assertTrue(page, page.contains("You have no right to access this page"));
    }

    @Test
    public void routeKeyFromRequestParameterDecides() throws Exception {
        Browser admin = new Browser();
        admin.login("admin", "admin");
        // The "action" parameter selects which rule applies: remove is refused, and list is
        // allowed and the page shows the title parameter.
        assertTrue(admin.get("/case.do?action=remove").contains("<h1>No right</h1>"));
        assertTrue(admin.get("/case.do?action=list&title=x").contains("hello x"));
        // Without a login, the same refused route gives the login page rather than the no-right
        // page.
        assertTrue(new Browser().get("/case.do?action=remove").contains("<h1>Login</h1>"));
    }

    @Test
    public void configThatFailsToLoadRefusesRequests() throws Throwable {
        // load does not throw for the missing file; instead checkAccess refuses, even with null
        // arguments.
        ACFilter filter = new ACFilter();
        filter.load("no-such-access-control.xml");
        assertFalse(filter.checkAccess(null, null, null));
    }
}

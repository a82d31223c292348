/*
 * Logs in through the example app's /login.do with a Browser and checks the main page, the user's
 * name and rights, the logout redirect, that logging in gives a new session, and the error for bad
 * credentials.
 */
package com.zennotec.summer.security.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer.Browser;

import java.lang.reflect.Field;

import org.junit.Test;

/**
 * Login through UserAASAction and SummerLoginModule, the user's rights from
 * AuthProviderJdbcDao, the login error, logout.
 */
public class UserAASActionLoginTest {

    @Test
    public void rightPasswordLogsInWithRightsAndLogoutEndsIt() throws Exception {
        Browser b = new Browser();
        String page = b.login("admin", "admin");
        assertTrue(page, page.contains("<h1>Main</h1>"));
        assertTrue(page, page.contains("user: Administrator"));
        assertTrue(page, page.contains("rights: [case_edit, report]"));
        // The session cookie the Browser keeps carries the login to later requests.
        assertTrue(b.get("/main.do").contains("<h1>Main</h1>"));

        b.get("/login.do?action=logout");
        // The Browser does not follow redirects, so status and location are those of the logout
        // response itself.
        assertEquals(302, b.status);
        assertTrue(b.location, b.location.endsWith("/summer/login.jsp"));
        assertTrue(b.get("/main.do").contains("<h1>Login</h1>"));
    }

    @Test
    public void loginRenewsTheSession() throws Exception {
        Browser b = new Browser();
        b.get("/login.jsp");
        // Reads the Browser's private session cookie by reflection, to copy the pre-login session
        // into a second Browser.
        Field cookie = Browser.class.getDeclaredField("cookie");
        cookie.setAccessible(true);
        Browser before = new Browser();
        cookie.set(before, cookie.get(b));
        assertTrue(b.login("admin", "admin").contains("<h1>Main</h1>"));
        // The session that existed before login is still anonymous, so the login moved the user to
        // a new session instead of marking the old one.
        assertTrue(before.get("/main.do").contains("<h1>Login</h1>"));
    }

    @Test
    public void wrongPasswordOrUnknownUserGetsTheLoginError() throws Exception {
        Browser b = new Browser();
        String page = b.login("admin", "wrong");
        assertTrue(page, page.contains("Wrong user name or password"));
        // An unknown user gets the same message as a wrong password.
        assertTrue(b.login("nobody", "admin").contains("Wrong user name or password"));
        // After failed logins the Browser's session is still not logged in.
        assertTrue(b.get("/main.do").contains("<h1>Login</h1>"));
    }
}

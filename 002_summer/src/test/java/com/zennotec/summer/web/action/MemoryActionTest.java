/*
 * Exercises MemoryAction end to end through the example server's Browser, which keeps its login
 * between requests. It covers method dispatch by the action parameter, login and right checks on
 * protected methods, cases kept in memory across requests, refusal of a repeated _token, and the
 * JSON forward interceptor. One test skips the server and binds ParameterWrapper to mock request
 * and response, unbinding in finally. Another checks that a form's interceptor survives reset.
 */
package com.zennotec.summer.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer.Browser;

import org.apache.struts.action.ActionMapping;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * MemoryAction calls CaseLogic's method named by "action" and forwards to the name it
 * returns.
 */
public class MemoryActionTest {

    @Test
    public void callsLogicMethodAndForwardsToItsResult() throws Exception {
        String page = new Browser().get("/case.do?action=list&title=abc");
        assertTrue(page, page.contains("<p id=\"greeting\">hello abc</p>"));
    }

    @Test
    public void protectedMethodNeedsLogin() throws Exception {
        Browser b = new Browser();
        // save before login gives the Not logged in page; after login it runs and names the
        // logged-in user.
        assertTrue(b.get("/case.do?action=save&title=abc").contains("<h1>Not logged in</h1>"));
        b.login("admin", "admin");
        assertTrue(b.get("/case.do?action=save&title=abc").contains("saved abc by admin"));
    }

    @Test
    public void savedCasesAreListedAndRemovedWithTheRight() throws Exception {
        Browser admin = new Browser();
        admin.login("admin", "admin");
        admin.get("/case.do?action=save&title=first");
        admin.get("/case.do?action=save&title=second");
        // The list shows saved titles in save order, ending with second]. admin lacks the right
        // for remove, while manager holds it, and afterwards only second remains.
        assertTrue(admin.get("/case.do?action=list").contains("first, second]"));
        assertTrue(admin.get("/case.do?action=remove&title=first").contains("<h1>No right</h1>"));
        Browser manager = new Browser();
        manager.login("manager", "manager"); // right case_admin
        String page = manager.get("/case.do?action=remove&title=first");
        assertTrue(page, page.contains("removed first") && page.contains("second]") && !page.contains("first,"));
    }

    @Test
    public void resubmittedTokenIsRefused() throws Exception {
        Browser b = new Browser();
        // The first request with token 42 is served, and the same token sent again is refused.
        assertTrue(b.get("/case.do?action=list&title=t&_token=42").contains("hello t"));
        String page = b.get("/case.do?action=list&title=t&_token=42");
        assertTrue(page, page.contains("The form was already submitted"));
    }

    @Test
    public void jsonForwardInterceptorAnswersJson() throws Exception {
        Browser b = new Browser();
        // The interceptor writes page and title as a JSON object with page as a number, while the
        // content type stays text/html.
        String body = b.get("/case.do?action=json&title=abc&page=3");
        assertEquals("{\"page\":3,\"title\":\"abc\"}", body);
        assertTrue(b.contentType, b.contentType.startsWith("text/html"));
    }

    @Test
    public void jsonForwardInterceptorAnswersNullForNoValue() throws Exception {
        MockHttpServletResponse response = new MockHttpServletResponse();
        // bind makes this request and response the ones getWrapper serves, and the unbind in
        // finally clears that binding even when an assertion fails.
        ParameterWrapper.bind(new MockHttpServletRequest(), response);
        try {
            // A null value set with the JSON interceptor is packed and forwarded as the text null.
            ParameterWrapper.getWrapper().set("data", null, new JSONForwardInterceptor());
            ParameterWrapper.getWrapper().getForwardInterceptorInvoker().pack();
            ParameterWrapper.getWrapper().getForwardInterceptorInvoker().forward();
            assertEquals("null", response.getContentAsString());
        } finally {
            ParameterWrapper.unbind();
        }
    }

    @Test
    public void formKeepsItsInterceptorOverAReset() {
        ActionInterceptor interceptor = new DefaultActionInterceptor();
        MemoryActionForm form = new MemoryActionForm(interceptor);
        form.reset(new ActionMapping(), new MockHttpServletRequest());
        assertSame(interceptor, form.getInterceptor());
    }
}

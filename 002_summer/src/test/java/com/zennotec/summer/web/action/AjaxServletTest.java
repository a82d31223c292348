/*
 * Sends GET requests through the example server's Browser to the /ajax servlet and compares the
 * whole XML answer. The key parameter chooses the logic method. A string result comes back in
 * CDATA with type str, and an XML node result is written inline with type xmlnode. An application
 * exception becomes an exception of type app carrying its message, while an unknown key becomes a
 * sys exception whose text mentions the missing access-control entry.
 */
package com.zennotec.summer.web.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer.Browser;

import org.junit.Test;

/**
 * AjaxServlet calls the AjaxLogic method named by the access entry of the key.
 */
public class AjaxServletTest {

    /**
     * Every answer begins with this declaration, with no line break before the result element.
     */
    private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";

    @Test
    public void answersResultXml() throws Exception {
        Browser b = new Browser();
        assertEquals(HEAD + "<result type=\"ok\"><detail type=\"str\"><![CDATA[hello bob]]></detail></result>",
                b.get("/ajax?key=hello&name=bob"));
        // contentType holds the content-type header of the last response.
        assertTrue(b.contentType, b.contentType.startsWith("text/xml"));
        assertEquals(HEAD + "<result type=\"ok\"><detail type=\"xmlnode\"><user>bob</user></detail></result>",
                b.get("/ajax?key=node&name=bob"));
    }

    @Test
    public void appExceptionComesBackWithItsMessage() throws Exception {
        assertEquals(HEAD + "<result type=\"exception\"><exception type=\"app\"><message><item>"
                + "Ajax call failed for bob</item></message><stack></stack></exception></result>",
                new Browser().get("/ajax?key=fail&name=bob"));
    }

    @Test
    public void unknownKeyIsASystemError() throws Exception {
        String body = new Browser().get("/ajax?key=nosuchkey");
        assertTrue(body, body.startsWith(HEAD + "<result type=\"exception\"><exception type=\"sys\">"
                + "<message><item>Unknown error</item></message>"));
        assertTrue(body, body.contains("no ajax access-control config!"));
    }
}

/*
 * Posts a DWR call batch for DwrCase.echo through both the plain-call and the HTML-call path and
 * checks the callback script in each answer. It also fetches engine.js to check the added
 * serializer line.
 */
package com.zennotec.summer.web.dwr;

import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer.Browser;

import org.junit.Test;

/**
 * DWR calls reach ParameterWrapper through SPlainCallMarshaller and SHtmlCallMarshaller; SEngineHandler extends
 * engine.js.
 */
public class DwrTest {

    @Test
    public void callParametersReachParameterWrapper() throws Exception {
        // The batch asks for one call with a single string parameter; echo answers with the
        // argument and the same parameter read back without its string: prefix, joined by a slash.
        String batch = "callCount=1\npage=/summer/case.jsp\nhttpSessionId=\nscriptSessionId=x\n"
                + "c0-scriptName=DwrCase\nc0-methodName=echo\nc0-id=0\nc0-param0=string:bob\nbatchId=0\n";
        String body = new Browser().send("/dwr/call/plaincall/DwrCase.echo.dwr", "text/plain",
                batch.getBytes("UTF-8"));
        // the argument, then the same parameter read from ParameterWrapper without its type prefix
        assertTrue(body, body.contains("dwr.engine._remoteHandleCallback('0','0',\"bob/bob\");"));
        // SHtmlCallMarshaller
        body = new Browser().send("/dwr/call/htmlcall/DwrCase.echo.dwr", "text/plain", batch.getBytes("UTF-8"));
        // The HTML-call answer holds the same callback inside a quoted script, so its quotes
        // appear backslash-escaped.
        assertTrue(body, body.contains("_remoteHandleCallback(\\'0\\',\\'0\\',\\\"bob/bob\\\");"));
    }

    @Test
    public void engineScriptCarriesTheMapSerializer() throws Exception {
        String js = new Browser().get("/dwr/engine.js");
        // The script keeps the original _serializeAll under _superSerializeAll before replacing
        // it.
        assertTrue(js.contains("dwr.engine._superSerializeAll = dwr.engine._serializeAll;"));
    }
}

/*
 * Checks the /sync servlet of the example server. A reload request runs the named method of a
 * cache, counted through the cacheLoads ajax key, while init is refused with 403. The second test
 * starts another Jetty server as a second node that only records the proxy and method it receives.
 * It rewrites the web app's system configuration so the sync URL list holds the app's own address
 * and that node. It then checks that a write sends one reload to the other node, while a reload
 * received from outside is not passed on. The configuration is read again in finally.
 */
package com.zennotec.summer.web.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer;
import com.zennotec.summer.example.ExampleServer.Browser;
import com.zennotec.summer.sys.SysConfiguration;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.PropertyResourceBundle;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;
import org.junit.Test;

/**
 * DistributeSyncMemoryServlet reloads the named cache.
 */
public class DistributeSyncMemoryServletTest {

    @Test
    public void reloadsNamedCache() throws Exception {
        Browser b = new Browser();
        int before = loads(b);
        b.get("/sync?proxyName=exampleCache&reloadMethod=reload");
        // The accepted reload adds one to the load count, and the refused init leaves it
        // unchanged.
        assertTrue(loads(b) == before + 1);
        b.get("/sync?proxyName=exampleCache&reloadMethod=init");
        assertEquals(403, b.status);
        assertEquals(before + 1, loads(b));
    }

    /** The example app as node A of alert.sync.urls (its own address) and node B, which records what it gets. */
    @Test
    public void aWriteReloadsTheOtherNodeAndAReceivedReloadIsNotSentOn() throws Exception {
        final List<String> got = Collections.synchronizedList(new ArrayList<String>());
        // Port 0 lets Jetty choose a free port, read back later from the first connector.
        Server nodeB = new Server(0);
        ServletContextHandler handler = new ServletContextHandler();
        handler.addServlet(new ServletHolder(new HttpServlet() {
            protected void service(HttpServletRequest req, HttpServletResponse res) {
                got.add(req.getParameter("proxyName") + "." + req.getParameter("reloadMethod"));
            }
        }), "/sync");
        nodeB.setHandler(handler);
        nodeB.start();
        Browser b = new Browser();
        String a = ExampleServer.base();
        config("apphost.ip=127.0.0.1\napphost.port=" + a.replaceAll(".*:(\\d+)/.*", "$1") + "\nalert.sync.urls=" + a + "/sync;"
                + "http://127.0.0.1:" + ((ServerConnector) nodeB.getConnectors()[0]).getLocalPort() + "/sync\n");
        try {
            // A reload received from outside sends nothing to the other node, so got stays empty.
            b.get("/sync?proxyName=exampleCache&reloadMethod=reload");
            assertEquals("[]", got.toString());
            int before = loads(b);
            b.login("admin", "admin");
            // Saving a case reloads exampleCache on the other node only; the local count stays at
            // before, so the app's own entry in the list triggers no local reload.
            b.get("/case.do?action=save&title=sync");
            assertEquals("[exampleCache.reload]", got.toString());
            assertEquals(before, loads(b));
        } finally {
            config(null);
            nodeB.stop();
        }
    }

    /** Replaces the web app's system configuration, or reads its own again (null). */
    private void config(String properties) throws Exception {
        // SysConfiguration is read through the web app's class loader, so the context loader is
        // swapped for the call and restored in finally. init reloads the configuration, and a
        // non-null string then replaces the private resource field with a bundle of debug=false
        // plus the given properties.
        Thread thread = Thread.currentThread();
        ClassLoader own = thread.getContextClassLoader();
        thread.setContextClassLoader(ExampleServer.loader());
        try {
            SysConfiguration config = SysConfiguration.getInstance();
            config.init();
            if (properties != null) {
                Field resource = SysConfiguration.class.getDeclaredField("resource");
                resource.setAccessible(true);
                resource.set(config, new PropertyResourceBundle(new StringReader("debug=false\n" + properties)));
            }
        } finally {
            thread.setContextClassLoader(own);
        }
    }

    /**
     * Reads the number from the CDATA of the ajax answer, so an answer containing CDATA[3]] gives
     * 3.
     */
    private int loads(Browser b) throws Exception {
        String body = b.get("/ajax?key=cacheLoads");
        return Integer.parseInt(body.replaceAll(".*CDATA\\[(\\d+)\\]\\].*", "$1"));
    }
}

package com.zennotec.summer.web.servlet;

import static org.junit.Assert.assertTrue;

import com.zennotec.summer.example.ExampleServer.Browser;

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
        assertTrue(loads(b) == before + 1);
    }

    private int loads(Browser b) throws Exception {
        String body = b.get("/ajax?key=cacheLoads");
        return Integer.parseInt(body.replaceAll(".*CDATA\\[(\\d+)\\]\\].*", "$1"));
    }
}

/*
 * Starts the example web app in an embedded Jetty and hands tests its base URL, its class loader
 * and a small HTTP client. base() builds and starts the server lazily under the class lock and
 * keeps the URL and the webapp class loader in static fields. loader() and every Browser request
 * call base() first, so whichever test runs first starts the server. The webapp folder is a path
 * relative to the working directory, so tests must run from the folder that holds 002_summer.
 */
package com.zennotec.summer.example;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.eclipse.jetty.apache.jsp.JettyJasperInitializer;
import org.apache.tomcat.InstanceManager;
import org.apache.tomcat.SimpleInstanceManager;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.resource.Resource;
import org.eclipse.jetty.servlet.listener.ContainerInitializer;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The framework's example web app (002_summer/example/src/main/webapp) in an embedded Jetty on a
 * free loopback port, started once for all tests of the JVM.
 */
public final class ExampleServer {

    /**
     * Stays null until a start has succeeded, so it also serves as the started flag; if start
     * throws, the next call builds a new server.
     */
    private static String base;

    private static ClassLoader loader;

    private ExampleServer() {
    }

    /**
     * synchronized so that test threads calling at the same time start only one server.
     */
    public static synchronized String base() throws Exception {
        if (base == null) {
            Server server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            // Port 0 lets the OS pick a free port; the real port is read back from the connector
            // after start.
            connector.setPort(0);
            server.addConnector(connector);
            WebAppContext ctx = new WebAppContext();
            ctx.setContextPath("/summer");
            ctx.setResourceBase(new File("002_summer/example/src/main/webapp").getAbsolutePath());
            // Classes from the test class path win over the webapp's own, so the webapp and the
            // tests use the same classes.
            ctx.setParentLoaderPriority(true);
            // Jasper, the JSP engine added on the next line, reads an InstanceManager from this
            // context attribute.
            ctx.setAttribute(InstanceManager.class.getName(), new SimpleInstanceManager());
            ctx.addEventListener(ContainerInitializer.asContextListener(new JettyJasperInitializer()));
            // A failure while the context starts is thrown from server.start(), so base() fails at
            // once and base stays null.
            ctx.setThrowUnavailableOnStartupException(true);
            addTagLibraries(ctx);
            server.setHandler(ctx);
            server.start();
            base = "http://127.0.0.1:" + connector.getLocalPort() + "/summer";
            // Read after start, when the context's class loader has been set up.
            loader = ctx.getClassLoader();
        }
        return base;
    }

    /** The web app's class loader: the context class loader of its requests. */
    public static ClassLoader loader() throws Exception {
        // Called only to make sure the server has started and loader is set.
        base();
        return loader;
    }

    /**
     * The folders and jars of the test class path that hold the TLDs of summer's and JSTL's tags
     * are scanned like the jars of WEB-INF/lib.
     */
    private static void addTagLibraries(WebAppContext ctx) throws Exception {
        // Each TLD is found on the test class path, and the folder or jar that holds it is added
        // to the context.
        String[] tlds = {"META-INF/summer-ui.tld", "META-INF/c.tld"};
        for (int i = 0; i < tlds.length; i++) {
            String url = ExampleServer.class.getClassLoader().getResource(tlds[i]).toString();
            // A jar URL "jar:file:/x/lib.jar!/META-INF/c.tld" becomes "file:/x/lib.jar"; a folder
            // URL "file:/x/classes/META-INF/c.tld" loses the TLD path and becomes
            // "file:/x/classes/".
            url = url.startsWith("jar:") ? url.substring(4, url.indexOf("!/")) : url.substring(0, url.length() - tlds[i].length());
            // Container resources are scanned for TLDs as WEB-INF/lib jars are, so the JSPs find
            // these tags.
            ctx.getMetaData().addContainerResource(Resource.newResource(url));
        }
    }

    /** A client with its own session cookie; redirects are not followed. */
    public static class Browser {
        /**
         * The name=value part of the last session cookie the server set; null until a response
         * sets one.
         */
        private String cookie;
        /**
         * status, location and contentType hold the last response and are overwritten by each
         * send.
         */
        public int status;
        public String location;
        public String contentType;

        public String get(String path) throws Exception {
            return send(path, null, null);
        }

        public String post(String path, String form) throws Exception {
            return send(path, "application/x-www-form-urlencoded", form.getBytes("UTF-8"));
        }

        public String send(String path, String type, byte[] body) throws Exception {
            HttpURLConnection con = (HttpURLConnection) new URL(base() + path).openConnection();
            // Redirects are not followed, so tests can check a 302 and its Location header
            // themselves.
            con.setInstanceFollowRedirects(false);
            if (cookie != null) {
                con.setRequestProperty("Cookie", cookie);
            }
            if (body != null) {
                con.setDoOutput(true);
                con.setRequestProperty("Content-Type", type);
                OutputStream out = con.getOutputStream();
                out.write(body);
                out.close();
            }
            status = con.getResponseCode();
            location = con.getHeaderField("Location");
            contentType = con.getContentType();
            String setCookie = con.getHeaderField("Set-Cookie");
            if (setCookie != null) {
                // "JSESSIONID=abc; Path=/summer" keeps only "JSESSIONID=abc", which is sent back
                // as the Cookie header.
                cookie = setCookie.split(";")[0];
            }
            // HttpURLConnection throws from getInputStream for status 400 and above, so the error
            // stream is read instead; it can be null, hence the check below.
            InputStream in = status < 400 ? con.getInputStream() : con.getErrorStream();
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            if (in != null) {
                byte[] b = new byte[4096];
                // read returns -1 at the end of the stream, which ends the loop.
                for (int n; (n = in.read(b)) > 0;) {
                    buf.write(b, 0, n);
                }
                in.close();
            }
            // The body is decoded as UTF-8 whatever the response's content type says.
            return buf.toString("UTF-8");
        }

        public String login(String user, String password) throws Exception {
            // The values are joined without URL-encoding, so they must be plain letters and digits
            // like the ones the tests use.
            return post("/login.do", "j_username=" + user + "&j_password=" + password);
        }
    }
}

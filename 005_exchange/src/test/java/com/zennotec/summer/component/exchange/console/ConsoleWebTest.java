package com.zennotec.summer.component.exchange.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console as the running web app serves it: summer login, then the screens' logic classes
 * through the form engine's dispatcher, on a free loopback port over a fresh configuration folder.
 */
public class ConsoleWebTest {
	private static final String EFORM = "com.zennotec.summer.component.exchange.console.eform.";

	private static File home;
	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		home = new File("target/test-console");
		FileUtils.deleteQuietly(home);
		CookieHandler.setDefault(new CookieManager());
		startServer();
	}

	private static void startServer() throws Exception {
		System.setProperty("exchangeplatform.config", new File(home, "config").getPath());
		server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext web = new WebAppContext("005_exchange/src/main/webapp", "/exchange");
		web.setParentLoaderPriority(true);
		server.setHandler(web);
		server.start();
		base = "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/exchange";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		CookieHandler.setDefault(null);
	}

	/** status, then the body */
	static String[] post(String path, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		int status = c.getResponseCode();
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		return new String[] { String.valueOf(status), in == null ? "" : IOUtils.toString(in, "UTF-8") };
	}

	static boolean login(String user, String password) throws Exception {
		return "302".equals(post("/login.do", "j_username", user, "j_password", password)[0]);
	}

	static String call(String screen, String method, String... params) throws Exception {
		String[] all = new String[params.length + 4];
		all[0] = "logicClass";
		all[1] = EFORM + screen;
		all[2] = "method";
		all[3] = method;
		System.arraycopy(params, 0, all, 4, params.length);
		String[] r = post("/artery/form/dealParse/form", all);
		assertEquals(r[1], "200", r[0]);
		return r[1];
	}

	@Test
	public void consoleLoginAndPasswordChange() throws Exception {
		post("/login.do", "action", "logout");
		assertTrue(!login("admin", "wrong"));
		assertEquals("401", post("/artery/form/dealParse/form", "logicClass", EFORM + "Qjpz", "method", "ds_rs1")[0]);
		assertTrue(login("admin", "admin"));
		assertTrue(call("XgmmLogic", "buttonChangePwd_onClickServer", "oldPwd", "wrong", "newPwd", "x").contains("errorMsg"));
		assertTrue(call("XgmmLogic", "buttonChangePwd_onClickServer", "oldPwd", "admin", "newPwd", "secret").contains("successMsg"));
		post("/login.do", "action", "logout");
		assertTrue(!login("admin", "admin"));
		assertTrue(login("admin", "secret"));
		call("XgmmLogic", "buttonChangePwd_onClickServer", "oldPwd", "secret", "newPwd", "admin");
	}
}

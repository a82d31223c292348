/*
 * Starts one exchange web app on its own configuration folder and drives its console over HTTP as
 * a browser would. Each test logs in at /login.do, then posts to the form engine's dispatcher with
 * a screen's logic class and method. A default CookieManager keeps the session between posts.
 * Several tests restart the server on the same folder to check that what the console stored is
 * read back. All tests share that folder, so what one leaves in it the others see.
 */
package com.zennotec.summer.component.exchange.console;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import com.zennotec.PlatformMain;
import com.zennotec.artery.ArterySpringContext;
import com.zennotec.summer.component.exchange.ExchangePlatformWebTest;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;
import com.zennotec.summer.component.exchange.web.shield.DictCustomShield;
import com.zennotec.summer.component.exchange.web.shield.LogService;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONNull;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.eclipse.jetty.server.Server;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The console as the running web app serves it: summer login, then the screens' logic classes
 * through the form engine's dispatcher, on a free loopback port over a fresh configuration folder.
 */
public class ConsoleWebTest {
	/**
	 * call prefixes each screen name with this package.
	 */
	private static final String EFORM = "com.zennotec.summer.component.exchange.console.eform.";

	private static File home;
	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		// The folder is emptied once for the class, not between tests or restarts.
		home = new File("target/test-console");
		FileUtils.deleteQuietly(home);
		// With a default CookieManager every HttpURLConnection in the JVM sends back the session
		// cookie set at login; stop() removes the manager again.
		CookieHandler.setDefault(new CookieManager());
		startServer();
	}

	private static void startServer() throws Exception {
		// base is taken from each new server, including after a restart.
		server = ExchangePlatformWebTest.startWebApp(home);
		base = ExchangePlatformWebTest.baseOf(server);
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		CookieHandler.setDefault(null);
	}

	/** status, then the body */
	static String[] post(String path, String... params) throws Exception {
		// Names and values come in pairs; only the values are URL-encoded.
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
		// Redirects are not followed, so the 302 from login reaches the caller.
		c.setInstanceFollowRedirects(false);
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		int status = c.getResponseCode();
		// Error statuses carry their body in the error stream; when it is absent, the body is "".
		InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
		return new String[] { String.valueOf(status), in == null ? "" : IOUtils.toString(in, "UTF-8") };
	}

	static boolean login(String user, String password) throws Exception {
		// Only status 302 counts as logged in.
		return "302".equals(post("/login.do", "j_username", user, "j_password", password)[0]);
	}

	static String call(String screen, String method, String... params) throws Exception {
		// Puts logicClass and method in front of the caller's pairs, so two params give six
		// entries. Fails the test, with the body as message, unless the status is 200.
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

	static JSONObject row(String screen) throws Exception {
		// The first data source of the screen for the local platform must list exactly one row.
		JSONArray rows = JSONArray.fromObject(call(screen, "ds_rs1", "platformkey", "local"));
		assertEquals(screen, 1, rows.size());
		return rows.getJSONObject(0);
	}

	/** posts the shown row back with one field changed, as the screen's form does */
	static void apply(String screen, String button, String field, String value) throws Exception {
		// Posts back every field of the shown row unchanged except the named one, sending JSON
		// nulls as empty strings. The button must answer ok true.
		JSONObject row = row(screen);
		assertTrue(screen + " " + field, row.containsKey(field));
		List<String> params = new ArrayList<String>();
		params.add("platformkey");
		params.add("local");
		for (Object k : row.keySet()) {
			Object v = k.equals(field) ? value : row.get(k);
			params.add((String) k);
			params.add(v instanceof JSONNull ? "" : String.valueOf(v));
		}
		assertEquals(screen, "true", JSONObject.fromObject(call(screen, button, params.toArray(new String[0]))).getString("ok"));
	}

	static boolean configHolds(String text) throws Exception {
		// Looks only at the files directly in the config folder.
		for (File f : new File(home, "config").listFiles()) {
			if (FileUtils.readFileToString(f, "UTF-8").contains(text)) {
				return true;
			}
		}
		return false;
	}

	static JSONObject result(String screen, String method, String... params) throws Exception {
		return JSONObject.fromObject(call(screen, method, params));
	}

	@Test
	public void configurationScreensApplyAndShowAgainAfterRestart() throws Exception {
		// Each row names a screen, its apply button, a field and a new value. That value must then
		// appear as an element's text in some configuration file.
		assertTrue(login("admin", "admin"));
		String[][] screens = { { "Qjpz", "btnGlobalApply_onClickServer", "authentication", "token-2" },
				{ "Cspz", "btnTransferApply_onClickServer", "taskStorePath", "tasks-2" },
				{ "FTP_HTTPbdpz", "btnFTPHTTPApply_onClickServer", "localFtpUser", "ftp-2" },
				{ "Jhxxpz", "btnExchangeApply_onClickServer", "taskTimeout", "43210" },
				{ "Rzxxpz", "btnLogApply_onClickServer", "auditPath", "audit-2" },
				{ "Sjjhpz", "btnDataExchangeConfigApply_onClickServer", "home", "data-2" },
				{ "Yjpz", "btnMailApply_onClickServer", "host", "mail-2.example.org" },
				{ "TCPdwjfwpz", "btnMDTConfigApply_onClickServer", "storeDir", "mdt-2" },
				{ "Zxpz", "btnCenterConfigApply_onClickServer", "centerWebRoot", "center-2" } };
		for (String[] s : screens) {
			apply(s[0], s[1], s[2], s[3]);
			assertTrue(s[0], configHolds(">" + s[3] + "<"));
		}
		// Applying with no fields is refused, and an unknown platform key lists nothing.
		assertEquals("false", result("Qjpz", "btnGlobalApply_onClickServer").getString("ok"));
		assertEquals("[]", call("Qjpz", "ds_rs1", "platformkey", "nosuch"));

		// After a restart on the same folder, each screen shows its applied value again.
		server.stop();
		startServer();
		assertTrue(login("admin", "admin"));
		for (String[] s : screens) {
			assertEquals(s[0], s[3], row(s[0]).getString(s[2]));
		}
	}

	@Test
	public void destinationsRoutesSegmentsAndDataUsers() throws Exception {
		assertTrue(login("admin", "admin"));
		String[] dest = { "platformkey", "local", "destName", "d1", "destIP", "127.0.0.1", "destPort", "8080",
				"destTransferType", "http", "destHTTPPort", "8080", "destHTTPPath", "exchange" };
		assertEquals("true", result("Mdpz", "btnDestSave_onClickServer", dest).getString("ok"));
		// Saving the same destination a second time answers a message instead of ok.
		assertTrue(result("Mdpz", "btnDestSave_onClickServer", dest).getString("msg").contains("已经存在"));
		// The update carries the new name d2 and oldDestName d1, so d1 is replaced.
		dest[3] = "d2";
		String[] rename = new String[dest.length + 2];
		System.arraycopy(dest, 0, rename, 0, dest.length);
		rename[dest.length] = "oldDestName";
		rename[dest.length + 1] = "d1";
		assertEquals("true", result("Mdpz", "btnDestUpdate_onClickServer", rename).getString("ok"));
		String list = call("Mdpz", "ds_rs1", "platformkey", "local");
		assertTrue(list.contains("\"d2\"") && !list.contains("\"d1\""));
		// Lock and unlock take the chosen rows as a JSON array; while locked, the listing filtered
		// by d2 shows isLock true.
		assertEquals("true", result("Mdpz", "btnLock_onClickServer", "platformkey", "local", "value", "[{\"select\":\"d2\"}]").getString("ok"));
		assertTrue(configHolds("d2") && call("Mdpz", "ds_rs1", "platformkey", "local", "filter.name", "d2").contains("\"isLock\":true"));
		assertEquals("true", result("Mdpz", "btnUnlock_onClickServer", "platformkey", "local", "value", "[{\"select\":\"d2\"}]").getString("ok"));
		assertEquals("找不到目的地配置！", result("Mdpz", "btnDestSave_onClickServer", "platformkey", "nosuch", "destName", "d3").getString("msg"));

		// A route from d2 to itself. A second save is refused, and the one listed route is deleted
		// by its key.
		String[] route = { "platformkey", "local", "route.from", "d2", "route.to", "d2", "route.type", "http", "route.order", "1" };
		assertEquals("true", result("Mddljxx", "btnSaveRoute_onClickServer", route).getString("ok"));
		assertTrue(result("Mddljxx", "btnSaveRoute_onClickServer", route).getString("msg").contains("已存在"));
		JSONArray routes = JSONArray.fromObject(call("Mddljlb", "ds_rs1", "platformkey", "local"));
		assertEquals(1, routes.size());
		assertEquals("true", result("Mddljlb", "btnDeleteRoute_onClickServer", "platformkey", "local", "key",
				routes.getJSONObject(0).getString("key")).getString("ok"));

		assertEquals("true", result("Wdxx", "buttonaf816_onClickServer", "platformkey", "local",
				"nsi.networkIdentity", "net-1", "nsi.dest", "d2").getString("ok"));
		assertTrue(call("Wdxxpz", "ds_rs1", "platformkey", "local").contains("net-1"));
		assertEquals("true", result("Wdxxpz", "colOperText1817a_onClickServer", "platformkey", "local",
				"nsi.networkIdentity", "net-1").getString("ok"));
		assertTrue(!call("Wdxxpz", "ds_rs1", "platformkey", "local").contains("net-1"));

		// Added with configKey rather than platformkey, the user shows in both data sources of its
		// screen.
		assertEquals("true", result("Sjyhpz", "btnDataUserAdd_onClickServer", "configKey", "local",
				"dataUserIdentity", "user-1", "dataUserType", "sender", "syn", "true").getString("ok"));
		assertTrue(call("Sjyhpz", "ds_rs1", "platformkey", "local").contains("user-1"));
		assertTrue(call("Sjyhpz", "ds_rs2", "platformkey", "local").contains("user-1"));
		assertEquals("true", result("Mdpz", "btnDeleteDest_onClickServer", "platformkey", "local", "destName", "d2").getString("ok"));
		assertTrue(!call("Mdpz", "ds_rs1", "platformkey", "local").contains("\"d2\""));
		// The answer is not checked; the pause comes before the event list is read.
		post("/DistributeService");
		Thread.sleep(300);
		// With one row per page, the page holds one row while rowCount counts all events.
		JSONObject page = JSONObject.fromObject(call("Sjlb", "ds_rs1", "currPageNo", "1", "rowsPerPage", "1"));
		assertEquals(1, page.getJSONArray("data").size());
		int n = page.getJSONObject("pageInfo").getInt("rowCount");
		assertTrue(n > 1);
		// n events at n a page: a page beyond the end serves the last page, full
		page = JSONObject.fromObject(call("Sjlb", "ds_rs1", "currPageNo", "3", "rowsPerPage", "" + n));
		assertEquals(1, page.getJSONObject("pageInfo").getInt("currPageNo"));
		assertEquals(n, page.getJSONArray("data").size());
	}

	static int events() throws Exception {
		// Waits 400 ms, then answers the total event count, read as the rowCount of a one-row
		// page.
		Thread.sleep(400);
		return JSONObject.fromObject(call("Sjlb", "ds_rs1", "currPageNo", "1", "rowsPerPage", "1")).getJSONObject("pageInfo").getInt("rowCount");
	}

	@Test
	public void centerClientFollowsCenterSettings() throws Exception {
		assertTrue(login("admin", "admin"));
		String port = base.replaceAll(".*:(\\d+)/exchange", "$1");
		// Index 3 holds centerClientOpen and the last entry the heartbeat period; both are changed
		// below.
		String[] center = { "platformkey", "local", "centerClientOpen", "true", "centerServiceOpen", "false", "centerIp", "127.0.0.1",
				"centerHttpPort", port, "centerHttpsPort", "8443", "centerWebRoot", "exchange", "enterHeartbeatPeriod", "100" };
		assertEquals("true", result("Zxpz", "btnCenterConfigApply_onClickServer", center).getString("ok"));
		JSONObject row = row("Zxpz");
		assertTrue(row.getBoolean("centerClientOpen") && port.equals(row.getString("centerHttpPort")) && row.getLong("enterHeartbeatPeriod") == 100);
		// With the client on, the count grows between two reads; with it off, the count stays the
		// same.
		int n = events();
		assertTrue(events() > n);
		center[3] = "false";
		assertEquals("true", result("Zxpz", "btnCenterConfigApply_onClickServer", center).getString("ok"));
		n = events();
		assertEquals(n, events());
		assertEquals("false", result("Zxpz", "btnCenterConfigApply_onClickServer", "platformkey", "nosuch").getString("ok"));

		// client on with an empty period: the platform starts again, the client does not run
		center[3] = "true";
		center[center.length - 1] = "";
		result("Zxpz", "btnCenterConfigApply_onClickServer", center);
		// The restart must create a new platform instance. With an empty period the event count
		// then stays the same.
		PlatformMain before = ExchangePlatformInit.getPlatformInstance();
		server.stop();
		startServer();
		assertNotSame(before, ExchangePlatformInit.getPlatformInstance());
		assertTrue(login("admin", "admin"));
		n = events();
		assertEquals(n, events());
		// Switched off again because later tests share this folder.
		center[3] = "false";
		assertEquals("true", result("Zxpz", "btnCenterConfigApply_onClickServer", center).getString("ok"));
	}

	@Test
	public void mqListsAndManagerWithoutMQ() throws Exception {
		assertTrue(login("admin", "admin"));
		String[] mgr = { "platformkey", "local", "managerName", "QM1", "managerPort", "1414" };
		assertEquals("true", result("MQpz", "btnMQManagerSave_onClickServer", mgr).getString("ok"));
		assertEquals("管理器已存在！", result("MQpz", "btnMQManagerSave_onClickServer", mgr).getString("msg"));
		assertEquals("true", result("MQpz", "btnMQSenderSave_onClickServer", "platformkey", "local", "managerName", "QM1",
				"senderName", "s1", "sendQueue", "SQ1", "jump", "d1").getString("ok"));
		assertEquals("true", result("MQpz", "btnMQReceiverSave_onClickServer", "platformkey", "local", "managerName", "QM1",
				"receiverQueue", "RQ1").getString("ok"));
		// Running the manager answers ok false with an error message; stopping the unknown QM2
		// gives a message of its own.
		JSONObject start = result("MQpz", "btnMQManagerRun_onClickServer", "platformkey", "local", "name", "QM1");
		assertEquals("false", start.getString("ok"));
		assertEquals("管理器运行异常！", start.getString("msg"));
		assertEquals("管理器不存在！", result("MQpz", "btnMQManagerStop_onClickServer", "platformkey", "local", "name", "QM2").getString("msg"));

		server.stop();
		startServer();
		assertTrue(login("admin", "admin"));
		// After the restart the manager, its send queue and its receive queue are listed again.
		assertTrue(call("MQpz", "dsManager_rs1", "platformkey", "local").contains("\"mqManagerStatus\":\"不存在\""));
		assertTrue(call("MQpz", "dsSend_rs1", "platformkey", "local").contains("\"senderQueue\":\"SQ1\""));
		assertTrue(call("MQpz", "dsReceive_rs1", "platformkey", "local").contains("\"receiverQueue\":\"RQ1\""));
		assertEquals("true", result("MQpz", "btnSenderDelete_onClickServer", "platformkey", "local", "name", "s1").getString("ok"));
		assertEquals("true", result("MQpz", "btnReceiverDelete_onClickServer", "platformkey", "local", "name", "RQ1", "managerName", "QM1").getString("ok"));
		assertEquals("true", result("MQpz", "btnMQManagerDelete_onClickServer", "platformkey", "local", "name", "QM1").getString("ok"));
		// After deleting the sender, the receiver and then the manager, all three listings are
		// empty.
		assertEquals("[][][]", call("MQpz", "dsManager_rs1", "platformkey", "local") + call("MQpz", "dsSend_rs1", "platformkey", "local")
				+ call("MQpz", "dsReceive_rs1", "platformkey", "local"));
	}

	@Test
	public void consoleLoginAndPasswordChange() throws Exception {
		// Starting logged out: a wrong password fails, and the dispatcher answers 401 without a
		// session.
		post("/login.do", "action", "logout");
		assertTrue(!login("admin", "wrong"));
		assertEquals("401", post("/artery/form/dealParse/form", "logicClass", EFORM + "Qjpz", "method", "ds_rs1")[0]);
		assertTrue(login("admin", "admin"));
		// The change needs the right old password; afterwards only the new one logs in.
		assertTrue(call("XgmmLogic", "buttonChangePwd_onClickServer", "oldPwd", "wrong", "newPwd", "x").contains("errorMsg"));
		assertTrue(call("XgmmLogic", "buttonChangePwd_onClickServer", "oldPwd", "admin", "newPwd", "secret").contains("successMsg"));
		post("/login.do", "action", "logout");
		assertTrue(!login("admin", "admin"));
		assertTrue(login("admin", "secret"));
		// Set back to admin so the other tests can log in.
		call("XgmmLogic", "buttonChangePwd_onClickServer", "oldPwd", "secret", "newPwd", "admin");
		assertTrue(ArterySpringContext.getBean("logService") instanceof LogService);
		assertTrue(ArterySpringContext.getBean("dictCustomService") instanceof DictCustomShield);
	}
}

/*
 * Starts the platform's web app once in embedded Jetty over a fresh folder and calls it as clients
 * do: ExchangeClient against DistributeService, Axis SOAP calls against the services, and direct
 * calls on the objects reached through ExchangePlatformInit and EPConfigUtils. All tests share one
 * platform, so those that change configuration restore it in a finally. After the server stops, no
 * thread named EventPostManager may still be alive.
 */
package com.zennotec.summer.component.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.zennotec.exchangeplatform.config.platform.DataExchangeConfig;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.event.EventPostManager;
import com.zennotec.exchangeplatform.event.EventRunnable;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityResponseCallBack;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeClient;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeDataEntity;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.io.File;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.commons.io.FileUtils;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The web app as web.xml joins it, on a free loopback port, over a fresh configuration folder.
 */
public class ExchangePlatformWebTest {
	/**
	 * A get_ep_name request in the service bus's item format; String.format fills in the
	 * authentication.
	 */
	private static final String GET_EP_NAME = "<service><item id=\"_SERVICE\" type=\"string\">get_ep_name</item>"
			+ "<item id=\"_AUTHENTICATION\" type=\"string\">%s</item></service>";

	private static File home;
	private static Server server;
	private static String base;

	@BeforeClass
	public static void start() throws Exception {
		home = new File("target/test-platform");
		FileUtils.deleteQuietly(home);
		server = startWebApp(home);
		base = baseOf(server);
	}

	/** Starts the web app on a free loopback port with its configuration folder under home. */
	public static Server startWebApp(File home) throws Exception {
		// Set before the web app starts so the platform uses the configuration folder under home;
		// the property is JVM-wide, so each start replaces the folder for later ones.
		System.setProperty("exchangeplatform.config", new File(home, "config").getPath());
		// Port 0 lets the system pick a free port; baseOf reads the one actually bound.
		Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
		WebAppContext web = new WebAppContext("005_exchange/src/main/webapp", "/exchange");
		// Parent-first loading, so the web app shares the test's classes and the tests see the
		// same static ExchangePlatformInit context.
		web.setParentLoaderPriority(true);
		server.setHandler(web);
		server.start();
		return server;
	}

	public static String baseOf(Server server) {
		return "http://127.0.0.1:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/exchange";
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
		// A short pause gives the event thread time to end before threads are checked.
		Thread.sleep(200);
		for (Thread t : Thread.getAllStackTraces().keySet()) {
			assertFalse("event thread still running", "EventPostManager".equals(t.getName()) && t.isAlive());
		}
	}

	@Test
	public void platformStartsWithShippedConfiguration() {
		assertNotNull(ExchangePlatformInit.getContext());
		assertTrue(new File(home, "config/Global.xml").isFile());
		// The console's configuration access must be the platform's own object, not a second
		// loaded copy.
		assertSame(ExchangePlatformInit.getContext().localConfig(), EPConfigUtils.getContext());
		assertNotNull(ExchangePlatformInit.getContext().localConfig().getConsoleUserConfig().getUser("admin"));
	}

	@Test
	public void clientUploadsAndDownloadsThroughDistributeService() throws Exception {
		ExchangeClient client = new ExchangeClient(base + "/DistributeService");
		assertTrue(client.isConnectAble());
		File src = new File(home, "upload.txt");
		FileUtils.writeStringToFile(src, "exchange data", "UTF-8");
		client.transferData(src.getPath());
		assertEquals("exchange data", FileUtils.readFileToString(new File(home, "data/upload.txt"), "UTF-8"));

		File local = new File(home, "download.txt");
		client.receive("", "upload.txt", local.getPath());
		assertEquals("exchange data", FileUtils.readFileToString(local, "UTF-8"));

		EventPostManager epm = ExchangePlatformInit.getContext().getEventPostManager();
		int started = 0, ended = 0;
		// Up to 50 polls 100 ms apart, recounting the whole history each time, until at least
		// three start and three end request events appear.
		for (int i = 0; i < 50 && (started < 3 || ended < 3); i++) {
			Thread.sleep(100);
			started = ended = 0;
			for (EventRunnable er : epm.getHistoryEventRunnable()) {
				started += er.getEvent().getDescribe().startsWith("START REQUEST") ? 1 : 0;
				ended += er.getEvent().getDescribe().startsWith("END REQUEST") ? 1 : 0;
			}
		}
		assertTrue(started >= 3 && ended >= 3);
	}

	private static String callBus(String authentication) throws Exception {
		ExchangeDataEntity in = new ExchangeDataEntity();
		in.putParameter("_IN_SERVER", String.format(GET_EP_NAME, authentication));
		final AtomicReference<Object> out = new AtomicReference<Object>();
		new ExchangeClient(base + "/DistributeService").transferData(in, new IDataEntityResponseCallBack() {
			public void response(IDataEntity data, HandlerContext hc) throws Exception {
				// String.valueOf turns a missing _OUT_SERVER into the text null, which fails the
				// contains checks.
				out.set(ExchangeDataEntity.valueOf(data).getParameter("_OUT_SERVER"));
			}
		});
		return String.valueOf(out.get());
	}

	private static String transferData(String header, String fileName) throws Exception {
		// A transfer_data call to APIService with the given header and, when a name is given,
		// I_FILE_NAME.
		return (String) soap("APIService", "call", "<service><item id=\"_SERVICE\" type=\"string\">transfer_data</item>"
				+ "<item id=\"_AUTHENTICATION\" type=\"string\">exchange</item><item id=\"I_HEADER\" type=\"string\">" + header
				+ "</item>" + (fileName == null ? "" : "<item id=\"I_FILE_NAME\" type=\"string\">" + fileName + "</item>") + "</service>");
	}

	@Test
	public void arrivedFileNameOutsideTheDataFolderIsRefused() throws Exception {
		File outside = new File(home, "outside.txt");
		FileUtils.writeStringToFile(outside, "kept", "UTF-8");
		// A name leading out of the data folder gives an exception in the answer and leaves the
		// outside file untouched.
		assertTrue(transferData("{\"dest\":\"NOWHERE\"}", "../outside.txt").contains("exception="));
		assertEquals("kept", FileUtils.readFileToString(outside, "UTF-8"));
	}

	@Test
	public void arrivedLargeFileStaysInTheStoreFolderAndHeaderOnlyDataArrives() throws Exception {
		File outside = new File(home, "outside-store.txt");
		FileUtils.writeStringToFile(outside, "kept", "UTF-8");
		new File(home, "mdt").mkdirs();
		FileUtils.writeStringToFile(new File(home, "data/arrived.txt"), "arrived", "UTF-8");
		// Here the escaping name sits in the header's fileName instead; the outside file must stay
		// as it was.
		transferData("{\"dest\":\"EP-LOCAL\",\"fileName\":\"../outside-store.txt\"}", "arrived.txt");
		assertEquals("kept", FileUtils.readFileToString(outside, "UTF-8"));
		// A call with only a header must answer with the integer result 0.
		assertTrue(transferData("{\"dest\":\"EP-LOCAL\"}", null).contains("type=\"int\">0</item>"));
	}

	@Test
	public void binaryDataCallReachesTheServiceBus() throws Exception {
		assertTrue(callBus("exchange").contains(">EP-LOCAL</item>"));
		// A wrong authentication comes back inside the answer as an exception attribute, not as a
		// thrown error.
		assertTrue(callBus("wrong").contains("exception=\"Authentication failed\""));
	}

	private static Object soap(String service, String operation, Object... args) throws Exception {
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(new URL(base + "/services/" + service));
		call.setOperationName(operation);
		return call.invoke(args);
	}

	@Test
	public void soapServicesAnswerFromTheConfiguration() throws Exception {
		assertEquals("EP-LOCAL", soap("EPConsoleService", "getLocalEPName"));
		assertEquals("21", soap("EPConsoleService", "getLocalFtpPort"));
		// a value comes back as stored, whatever the JVM's default charset
		DestConfig dest = EPConfigUtils.getDestConfig();
		String path = dest.getLocalFtpRealPath();
		try {
			dest.setLocalFtpRealPath("/srv/\u6570\u636e");
			assertEquals("/srv/\u6570\u636e", soap("EPConsoleService", "getLocalFtpPath"));
		} finally {
			// Restored because the configuration object is shared by all tests.
			dest.setLocalFtpRealPath(path);
		}
		assertTrue(((String) soap("APIService", "call", String.format(GET_EP_NAME, "exchange"))).contains(
				"<item id=\"O_SERVICE_INFO\" type=\"string\">EP-LOCAL</item>"));
		assertTrue(((String) soap("APIService", "call", String.format(GET_EP_NAME, "wrong"))).contains(
				"exception=\"Authentication failed\""));
	}

	@Test
	public void dataExchangeChangeTakesEffectOnTheNextRequest() throws Exception {
		DataExchangeConfig config = EPConfigUtils.getDataExchangeConfig();
		assertSame(ExchangePlatformInit.getContext().localConfig().getDataExchangeConfig(), config);
		String old = config.getHome();
		try {
			// The change is written, reloaded and the exchange context rebuilt; the next upload
			// must land in data2 and the service bus must still answer.
			config.setHome("data2");
			config.update();
			config.load();
			ExchangePlatformInit.getContext().initExchangeContext();
			File src = new File(home, "second.txt");
			FileUtils.writeStringToFile(src, "second", "UTF-8");
			new ExchangeClient(base + "/DistributeService").transferData(src.getPath());
			assertTrue(new File(home, "data2/second.txt").isFile());
			assertTrue(callBus("exchange").contains(">EP-LOCAL</item>"));
		} finally {
			// Restored and rebuilt so later tests upload to the original data folder again.
			config.setHome(old);
			config.update();
			ExchangePlatformInit.getContext().initExchangeContext();
		}
	}
}

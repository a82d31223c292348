package com.zennotec.summer.component.exchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.net.URLClassLoader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import com.zennotec.summer.component.dataexchange.core.util.SystemUtil;

import net.sf.json.JSONObject;

import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.log4j.AppenderSkeleton;
import org.apache.log4j.Logger;
import org.apache.log4j.spi.LoggingEvent;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.util.ssl.SslContextFactory;
import org.eclipse.jetty.webapp.WebAppClassLoader;
import org.eclipse.jetty.webapp.WebAppContext;
import org.junit.Assert;

/**
 * One platform of a test: the web app on its own loopback port and configuration folder, with the
 * project's classes loaded apart from the other platforms' (each has its own ExchangePlatformInit).
 * Talks to it as a remote user does: SOAP, and the console after a login.
 */
public class Platform {
	public final String name;
	public final File home;
	public final int port;
	/** The port of the SSL connector (on the machine's address, see {@link #https()}); 0 without. */
	public int httpsPort;
	private Server server;
	private String cookie;

	public Platform(String name, File home) throws Exception {
		this.name = name;
		this.home = home;
		port = freePort();
		FileUtils.deleteQuietly(home);
		FileUtils.copyDirectory(new File("005_exchange/src/main/resources/exchangeplatform/config"), new File(home, "config"));
		set("Destination.xml", "<domain>EP-LOCAL</domain>", "<domain>" + name + "</domain>");
		set("ExchangeSystem.xml", "<taskCheckPeriod>10000</taskCheckPeriod>", "<taskCheckPeriod>200</taskCheckPeriod>");
		set("TransferSystem.xml", "<sendInterval>10</sendInterval>", "<sendInterval>1</sendInterval>");
	}

	/** Replaces text in one of the configuration files (before the platform starts). */
	public Platform set(String file, String text, String replacement) throws Exception {
		File f = new File(home, "config/" + file);
		String s = FileUtils.readFileToString(f, "UTF-8");
		if (!s.contains(text)) {
			throw new IllegalArgumentException(text + " not in " + file);
		}
		FileUtils.writeStringToFile(f, s.replace(text, replacement), "UTF-8");
		return this;
	}

	/** Adds an http destination named dest at the given platform. */
	public Platform destination(Platform to) throws Exception {
		String entry = "<entry key=\"" + to.name + "\"><name>" + to.name + "</name><ip>127.0.0.1</ip><port>" + to.port
				+ "</port><contextRoot>exchange</contextRoot><order>1</order><type>auto</type><lock>false</lock></entry>";
		File f = new File(home, "config/Destination.xml");
		String s = FileUtils.readFileToString(f, "UTF-8").replace("<destination/>", "<destination></destination>");
		FileUtils.writeStringToFile(f, s.replace("</destination>", entry + "</destination>"), "UTF-8");
		return this;
	}

	/**
	 * Listens also on the address that the platform's server certificate names (the machine's first non-loopback
	 * IPv4): over http on the same port, and over https on its own server keystore, as the platform prepared it.
	 */
	public Platform https() throws Exception {
		httpsPort = freePort();
		return this;
	}

	private static int nextPort = 20000 + new Random().nextInt(10000);

	/**
	 * A free port (the platforms take it on the loopback, B's SSL connector on the machine's address), below the
	 * ephemeral range, so that no outgoing connection takes it before the platform binds it.
	 */
	public static synchronized int freePort() throws Exception {
		for (;; nextPort++) {
			try {
				new ServerSocket(nextPort).close();
				return nextPort++;
			} catch (IOException taken) {
				// the next one
			}
		}
	}

	public void start() throws Exception {
		System.setProperty("exchangeplatform.config", new File(home, "config").getPath());
		server = new Server(new InetSocketAddress("127.0.0.1", port));
		if (httpsPort > 0) {
			SslContextFactory.Server ssl = new SslContextFactory.Server();
			ssl.setKeyStorePath(new File(home, "dataexchange_server.keystore").getAbsolutePath());
			ssl.setKeyStorePassword("changeit");
			// connectors start after the web app, which prepares the keystore
			String ip = SystemUtil.getLocalhostIp();
			ServerConnector https = new ServerConnector(server, ssl);
			https.setHost(ip);
			https.setPort(httpsPort);
			server.addConnector(https);
			if (!"127.0.0.1".equals(ip)) {
				ServerConnector http = new ServerConnector(server);
				http.setHost(ip);
				http.setPort(port);
				server.addConnector(http);
			}
		}
		WebAppContext web = new WebAppContext("005_exchange/src/main/webapp", "/exchange");
		web.setParentLoaderPriority(true);
		web.setClassLoader(new WebAppClassLoader(new ProjectClassLoader(), web));
		server.setHandler(web);
		server.start();
		cookie = null;
	}

	public void stop() throws Exception {
		server.stop();
	}

	public String base() {
		return "http://127.0.0.1:" + port + "/exchange";
	}

	public Object soap(String service, String operation, Object... args) throws Exception {
		Call call = (Call) new Service().createCall();
		call.setTargetEndpointAddress(new URL(base() + "/services/" + service));
		call.setOperationName(operation);
		return call.invoke(args);
	}

	/** Waits up to ten seconds for the condition. */
	public static void await(Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(100);
		}
		Assert.assertTrue(condition.call());
	}

	/** Waits for a send task of this platform to reach the status. */
	public void awaitSendStatus(final int task, final int status) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return Integer.valueOf(status).equals(soap("TransferClientService", "getSendStatus", task));
			}
		});
	}

	/** Waits for the receiver's data with this text on this platform; answers its data id. */
	public String awaitData(final String receiver, final String text) throws Exception {
		final String[] id = new String[1];
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				String list = (String) soap("TransferClientService", "GetDataList", receiver);
				for (String d : list == null || list.isEmpty() ? new String[0] : list.split(",")) {
					if (text.equals(soap("TransferClientService", "GetDataByID", d))) {
						id[0] = d;
					}
				}
				return id[0] != null;
			}
		});
		return id[0];
	}

	/** Calls a console screen's logic class through the form engine's dispatcher, logged in as admin (platformkey local unless given). */
	public String console(String screen, String... params) throws Exception {
		if (cookie == null) {
			HttpURLConnection c = post("/login.do", "j_username", "admin", "j_password", "admin");
			c.getResponseCode();
			cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		}
		List<String> p = new ArrayList<String>();
		p.add("logicClass");
		p.add("com.zennotec.summer.component.exchange.console.eform." + screen);
		if (!Arrays.asList(params).contains("platformkey")) {
			p.add("platformkey");
			p.add("local");
		}
		for (String s : params) {
			p.add(s);
		}
		HttpURLConnection c = post("/artery/form/dealParse/form", p.toArray(new String[p.size()]));
		InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream();
		return IOUtils.toString(in, "UTF-8");
	}

	public JSONObject consoleJson(String screen, String... params) throws Exception {
		return JSONObject.fromObject(console(screen, params));
	}

	private HttpURLConnection post(String path, String... params) throws Exception {
		StringBuilder body = new StringBuilder();
		for (int i = 0; i < params.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(params[i]).append('=').append(URLEncoder.encode(params[i + 1], "UTF-8"));
		}
		HttpURLConnection c = (HttpURLConnection) new URL(base() + path).openConnection();
		c.setInstanceFollowRedirects(false);
		if (cookie != null) {
			c.setRequestProperty("Cookie", cookie);
		}
		c.setDoOutput(true);
		OutputStream out = c.getOutputStream();
		out.write(body.toString().getBytes("UTF-8"));
		out.close();
		return c;
	}

	/** Collects the messages logged (through log4j's root logger) while it is open. */
	public static class LogCapture extends AppenderSkeleton {
		private final List<String> messages = new ArrayList<String>();

		public LogCapture() {
			Logger.getRootLogger().addAppender(this);
		}

		protected synchronized void append(LoggingEvent event) {
			messages.add(String.valueOf(event.getMessage()));
		}

		public synchronized boolean contains(String text) {
			return messages.toString().contains(text);
		}

		public void close() {
			Logger.getRootLogger().removeAppender(this);
		}

		public boolean requiresLayout() {
			return false;
		}
	}

	/** Loads the project's own classes (com.zennotec.*) itself, everything else from the test's class loader. */
	private static class ProjectClassLoader extends URLClassLoader {
		ProjectClassLoader() throws Exception {
			super(new URL[] { new File("target/classes").toURI().toURL() }, Platform.class.getClassLoader());
		}

		@Override
		protected synchronized Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
			if (!name.startsWith("com.zennotec.")) {
				return super.loadClass(name, resolve);
			}
			Class<?> c = findLoadedClass(name);
			if (c == null) {
				c = findClass(name);
			}
			if (resolve) {
				resolveClass(c);
			}
			return c;
		}
	}
}

/*
 * Builds a CacheManager from Spring XML held in memory, with one cache proxy named codes around
 * the Codes class below, and checks what the proxy adds. The proxy injects properties and calls
 * init, and a write waits for a running read to finish. A failed init is retried on the next
 * lookup, and with DistributionCacheProxy a write makes another node reload through its sync
 * servlet. Codes' static latches let a test hold a read open from another thread.
 */
package com.zennotec.summer.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennotec.summer.sys.SysConfiguration;
import com.zennotec.summer.web.servlet.DistributeSyncMemoryServlet;

import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.junit.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.ByteArrayResource;

/**
 * Cache proxies built by CacheManager from a Spring configuration, their locks, and the reload
 * of another node after a write.
 */
public class CacheManagerTest {

	/**
	 * Its static fields are shared by every instance and test, so each test that sets one clears
	 * it again or relies on it clearing itself.
	 */
	public static class Codes extends AbstractCacheImpl {
		/**
		 * When reading is set, each get counts it down on entry and then waits on release, so the
		 * test knows a read is in progress and decides when it ends.
		 */
		public static CountDownLatch reading;
		public static CountDownLatch release;
		/**
		 * Makes the next init throw once; the flag clears itself first, so the following attempt
		 * succeeds.
		 */
		public static boolean failInit;
		final Map values = new HashMap();
		int size;
		int reloads;

		public void init() {
			if (failInit) {
				failInit = false;
				throw new IllegalStateException("data source unavailable");
			}
			values.put("1", "one");
		}

		public void setSize(int size) {
			this.size = size;
		}

		/**
		 * Blocks on release while reading is set; otherwise answers straight from the map.
		 */
		public Object get(String key) throws InterruptedException {
			if (reading != null) {
				reading.countDown();
				release.await();
			}
			return values.get(key);
		}

		public void put(String key, Object value) {
			values.put(key, value);
		}

		/**
		 * Only counts calls, so a test can tell how many reloads a write caused.
		 */
		public void reload() {
			reloads++;
		}
	}

	private GenericApplicationContext context(String proxyClass, String extra) {
		// The proxy class decides between the plain and the distributing proxy; extra is XML added
		// to the proxy bean, and the size entry reaches setSize as 3.
		String xml = "<beans xmlns='http://www.springframework.org/schema/beans'"
				+ " xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance' xsi:schemaLocation="
				+ "'http://www.springframework.org/schema/beans http://www.springframework.org/schema/beans/spring-beans-3.2.xsd'>"
				+ "<bean class='com.zennotec.summer.util.cache.CacheManager'><property name='cache'><list>"
				+ "<bean class='" + proxyClass + "'>"
				+ "<property name='proxyName' value='codes'/>"
				+ "<property name='cacheImpl' value='" + Codes.class.getName() + "'/>"
				+ "<property name='cacheProperties'><map><entry key='size' value='3'/></map></property>"
				+ "<property name='initMethod' value='init'/>"
				+ "<property name='readMethod'><list><value>get</value></list></property>"
				+ "<property name='writeMethod'><list><value>put</value></list></property>" + extra
				+ "</bean></list></property></bean></beans>";
		GenericApplicationContext ctx = new GenericApplicationContext();
		// Definitions come from the in-memory bytes, and refresh creates the manager and its
		// proxy.
		new XmlBeanDefinitionReader(ctx).loadBeanDefinitions(new ByteArrayResource(xml.getBytes()));
		ctx.refresh();
		return ctx;
	}

	@Test
	public void managerBuildsProxyAndWriteWaitsForRead() throws Exception {
		SysConfiguration.getInstance().init();
		GenericApplicationContext ctx = context(CacheProxy.class.getName(), "");
		// The lookup answers an object that can be cast to Codes, so the test calls its methods
		// and reads its fields directly.
		final Codes codes = (Codes) CacheManager.getCache("codes");
		assertEquals(3, codes.size);
		assertEquals("one", codes.get("1"));

		// Both latches are set before the reader starts, so its get blocks inside the read.
		Codes.reading = new CountDownLatch(1);
		Codes.release = new CountDownLatch(1);
		Thread reader = new Thread() {
			public void run() {
				try {
					codes.get("1");
				} catch (InterruptedException e) {
				}
			}
		};
		reader.start();
		// Waits until the reader is inside get before the writer starts.
		assertTrue(Codes.reading.await(5, TimeUnit.SECONDS));
		final CountDownLatch written = new CountDownLatch(1);
		new Thread() {
			public void run() {
				codes.put("2", "two");
				written.countDown();
			}
		}.start();
		// The write must not finish within 300 ms while the read is still running.
		assertFalse("write ran during a read", written.await(300, TimeUnit.MILLISECONDS));
		Codes.release.countDown();
		// Once the read is released the write goes through.
		assertTrue(written.await(5, TimeUnit.SECONDS));
		// Cleared so the following get and later tests do not block.
		Codes.reading = null;
		assertEquals("two", codes.get("2"));
		ctx.close();
	}

	@Test
	public void initFailingOnceRunsAgainOnTheNextLookup() throws Exception {
		SysConfiguration.getInstance().init();
		// Set before the context is built, so the init run during startup throws; the lookup then
		// runs init again and the map holds one.
		Codes.failInit = true;
		GenericApplicationContext ctx = context(CacheProxy.class.getName(), "");
		Codes codes = (Codes) CacheManager.getCache("codes");
		assertEquals("one", codes.get("1"));
		ctx.close();
	}

	/**
	 * Embedded Jetty on port 0, which lets the system pick a free port, with the sync servlet at
	 * /app/syncMemory.
	 */
	private Server node() throws Exception {
		Server node = new Server(0);
		ServletContextHandler handler = new ServletContextHandler();
		handler.setContextPath("/app");
		handler.addServlet(DistributeSyncMemoryServlet.class, "/syncMemory");
		node.setHandler(handler);
		node.start();
		return node;
	}

	@Test
	public void writeMakesOtherNodeReload() throws Exception {
		Server node = node();
		// this node listens too, on a free port (above 32767 where free ports come from the
		// ephemeral range): it must not send to itself
		Server self = node();
		int port = ((ServerConnector) node.getConnectors()[0]).getLocalPort();
		int selfPort = ((ServerConnector) self.getConnectors()[0]).getLocalPort();
		try {
			SysConfiguration config = SysConfiguration.getInstance();
			config.init();
			// Swaps the private resource bundle for properties held in memory: debug off, this
			// host at selfPort, and a sync list with both nodes separated by a semicolon.
			Field resource = SysConfiguration.class.getDeclaredField("resource");
			resource.setAccessible(true);
			resource.set(config, new PropertyResourceBundle(new StringReader(
					"debug=false\napphost.ip=127.0.0.1\napphost.port=" + selfPort + "\nalert.sync.urls=http://127.0.0.1:"
							+ selfPort + "/app/syncMemory;http://127.0.0.1:" + port + "/app/syncMemory\n")));
			GenericApplicationContext ctx = context(DistributionCacheProxy.class.getName(),
					"<property name='reloadMethod' value='reload'/>");
			Codes codes = (Codes) CacheManager.getCache("codes");
			codes.put("2", "two");
			// Right after put, reloads is 1, so the send finishes before put returns, and of the
			// two listed URLs only the other node was called.
			assertEquals(1, codes.reloads);
			codes.get("2");
			// A read does not trigger a reload.
			assertEquals(1, codes.reloads);
			ctx.close();
		} finally {
			node.stop();
			self.stop();
			// Runs init again so later tests start from a freshly initialized configuration rather
			// than the in-memory properties.
			SysConfiguration.getInstance().init();
		}
	}
}

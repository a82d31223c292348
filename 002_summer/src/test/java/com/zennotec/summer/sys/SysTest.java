/*
 * The first test registers AppContextInitBean in a bare Spring context and checks that refreshing
 * the context publishes it through AppContext and makes the configuration readable. The second
 * loads an application URL bundle and a query bundle written at run time from the test resource
 * directory. It checks that the helper lookups prefix the servlet context path and that a
 * rewritten watched file is picked up.
 */
package com.zennotec.summer.sys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.zennotec.summer.web.servlet.SysLoaderServlet;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.springframework.beans.factory.support.RootBeanDefinition;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Start-up of the framework: AppContext, SysConfiguration and the property resources.
 */
public class SysTest {

	@Test
	public void initBeanSetsAppContextAndReadsConfiguration() {
		GenericApplicationContext ctx = new GenericApplicationContext();
		// The init bean runs during refresh, so AppContext and the configuration are ready as soon
		// as refresh returns.
		ctx.registerBeanDefinition("appContextInitBean", new RootBeanDefinition(AppContextInitBean.class));
		ctx.refresh();
		assertSame(ctx, AppContext.getInstance().getSpringContext());
		assertFalse(SysConfiguration.isDebugEnabled());
		assertEquals("UTF-8", SysConfiguration.getInstance().getProperty(SysConfiguration.PROP_SYSTEM_CHARSET));
		SysLoaderServlet.setContextPath("/shop");
		// The application name follows the context path without its leading slash; with the path
		// cleared, getWebName answers summer-example.
		assertEquals("shop", SysConfiguration.getInstance().getProperty(SysConfiguration.PROP_WEBAP_NAME));
		SysLoaderServlet.setContextPath(null);
		assertEquals("summer-example", SysConfiguration.getInstance().getWebName());
		ctx.close();
	}

	@Test
	public void lookupsReadApplicationBundlesBeforeFrameworkOnes() throws Exception {
		SysConfiguration.getInstance().init();
		// the web application's resource path: the URL bundle and a watched query bundle
		File dir = new File(getClass().getResource("/props/config.properties").toURI()).getParentFile();
		// The query bundle is written into the class output directory before loading and deleted
		// at the end.
		File query = new File(dir, "query.properties");
		write(query, "case.count=select count(*) from CASES\n");
		try {
			// Several bundle names are separated by semicolons and loaded from the given
			// directory.
			PropertyResource.getInstance().loadResource("props.url;props.query", dir.getPath());
			SysLoaderServlet.setContextPath("/shop");
			// URLs and files get the context path in front; with an empty path main becomes
			// /main.jsp.
			assertEquals("/shop/main.jsp", PropertyResourceHelper.getUrl("main"));
			assertEquals("/shop/summer/images/arrow_down.gif", PropertyResourceHelper.getFile("img.arrow.down"));
			assertEquals("select count(*) from CASES", PropertyResourceHelper.getQuery("case.count"));
			// An unknown key gives null, not an exception.
			assertNull(PropertyResourceHelper.getUrl("no.such.key"));
			SysLoaderServlet.setContextPath("");
			assertEquals("/main.jsp", PropertyResourceHelper.getUrl("main"));
			assertEquals("Unknown error", PropertyResourceHelper.getMessage("error.unknown"));

			// the watched bundle is reloaded after its file changes
			Thread.sleep(1100);
			write(query, "case.count=select count(ID) from CASES\n");
			// The reload runs in the background, so the test polls every 200 ms for up to 10
			// seconds before asserting.
			long end = System.currentTimeMillis() + 10000;
			while (!"select count(ID) from CASES".equals(PropertyResourceHelper.getQuery("case.count"))
					&& System.currentTimeMillis() < end) {
				Thread.sleep(200);
			}
			assertEquals("select count(ID) from CASES", PropertyResourceHelper.getQuery("case.count"));
		} finally {
			query.delete();
		}
	}

	private static void write(File f, String text) throws Exception {
		OutputStream out = new FileOutputStream(f);
		// ISO-8859-1 is the encoding java.util.Properties reads from a byte stream, so plain ASCII
		// text comes back unchanged.
		out.write(text.getBytes("ISO-8859-1"));
		out.close();
	}
}

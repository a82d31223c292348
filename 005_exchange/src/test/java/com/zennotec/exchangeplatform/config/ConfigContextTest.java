package com.zennotec.exchangeplatform.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.zennotec.exchangeplatform.common.DestinationType;
import com.zennotec.exchangeplatform.common.mix.MixDestination;
import com.zennotec.exchangeplatform.common.mix.ftp.FtpDestination;
import com.zennotec.exchangeplatform.common.networksegment.NetworkSegmentInfo;
import com.zennotec.exchangeplatform.config.exception.ConfigExistsException;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.config.platform.DomainConfig;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;

public class ConfigContextTest {
	private File dir;

	@Before
	public void clean() {
		dir = new File("target/test-config");
		FileUtils.deleteQuietly(dir);
	}

	@Test
	public void missingFileIsNamed() throws Exception {
		try {
			new ConfigContext(dir).getGlobalConfig().load();
			fail();
		} catch (FileNotFoundException e) {
			assertTrue(e.getMessage().endsWith("Global.xml"));
		}
	}

	@Test
	public void duplicateKeyIsRefused() throws Exception {
		DomainConfig domains = new ConfigContext(dir).getDomainConfig();
		domains.add(segment("net-a"));
		try {
			domains.add(segment("net-a"));
			fail();
		} catch (ConfigExistsException e) {
			assertEquals(1, domains.getNetworSegmentkList().size());
		}
		domains.add(segment("net-b"));
		try {
			domains.update("net-b", segment("net-a"));
			fail();
		} catch (ConfigExistsException e) {
			assertEquals("net-b", domains.get("net-b").getNetworkIdentity());
		}
	}

	@Test
	public void updateThenLoad() throws Exception {
		DestConfig dest = new ConfigContext(dir).getDestConfig();
		dest.setDomain("EP-A");
		MixDestination mix = new MixDestination();
		mix.setName("EP-B");
		mix.setType(DestinationType.ftp);
		mix.setOrder(2);
		FtpDestination ftp = new FtpDestination();
		ftp.setUser("u");
		mix.setDest(DestinationType.ftp, ftp);
		dest.getDestination().put("EP-B", mix);
		dest.update();

		DestConfig read = new ConfigContext(dir).getDestConfig();
		read.load();
		assertEquals("EP-A", read.getDomain());
		MixDestination b = read.getDest("EP-B");
		assertEquals(DestinationType.ftp, b.getType());
		assertEquals(2, b.getOrder());
		assertEquals("u", b.getFtpDest().getUser());
	}

	private static NetworkSegmentInfo segment(String id) {
		NetworkSegmentInfo n = new NetworkSegmentInfo();
		n.setNetworkIdentity(id);
		return n;
	}
}

/*
 * Starts one in-memory directory on a loopback port for the whole class, with an admin bind
 * credential and a single person entry. It tests LDAPConnectionFactory against that server through
 * Environment objects built by env. A correct password yields a DirContext rooted at the base DN,
 * both with and without the JNDI pooling property. A wrong password yields null rather than an
 * exception. The server is shut down after all tests.
 */
package com.zennotec.summer.util.ldap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;

import java.net.InetAddress;

import javax.naming.directory.DirContext;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Binding to an in-memory LDAP server on loopback with an Environment.
 */
public class LDAPConnectionFactoryTest {

	private static InMemoryDirectoryServer server;

	@BeforeClass
	public static void start() throws Exception {
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig("dc=example,dc=com");
		config.addAdditionalBindCredentials("cn=admin,dc=example,dc=com", "secret");
		// Port 0 lets the system pick a free port, which env reads back with getListenPort once
		// listening has started.
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				InetAddress.getLoopbackAddress(), 0, null));
		server = new InMemoryDirectoryServer(config);
		// The base entry is added before the person entry below it, because an entry needs its
		// parent to exist.
		server.add("dn: dc=example,dc=com", "objectClass: top", "objectClass: domain", "dc: example");
		server.add("dn: uid=zhang,dc=example,dc=com", "objectClass: inetOrgPerson", "uid: zhang",
				"cn: Zhang San", "sn: Zhang", "mail: zhang@example.com");
		server.startListening();
	}

	@AfterClass
	public static void stop() {
		server.shutDown(true);
	}

	/**
	 * The URL ends with the base DN, so attribute lookups use names relative to it.
	 */
	private Environment env(String password) {
		Environment env = new Environment();
		env.setFactory("com.sun.jndi.ldap.LdapCtxFactory");
		env.setUrl("ldap://127.0.0.1:" + server.getListenPort() + "/dc=example,dc=com");
		env.setTimeOut("3000");
		env.setSecurityAuthentication("simple");
		env.setAdminUID("cn=admin,dc=example,dc=com");
		env.setAdminPWD(password);
		return env;
	}

	@Test
	public void bindsAsAdminAndReadsEntries() throws Exception {
		DirContext ctx = LDAPConnectionFactory.getDirContext(env("secret"));
		assertNotNull(ctx);
		assertEquals("zhang@example.com", ctx.getAttributes("uid=zhang").get("mail").get());
		LDAPConnectionFactory.closeDirContext(ctx);

		// The overload taking a property name adds that JNDI pool setting, and reads must work the
		// same way through it.
		DirContext pooled = LDAPConnectionFactory.getDirContext("com.sun.jndi.ldap.connect.pool", env("secret"));
		assertEquals("Zhang San", pooled.getAttributes("uid=zhang").get("cn").get());
		LDAPConnectionFactory.closeDirContext(pooled);
	}

	@Test
	public void wrongPasswordGivesNoContext() {
		assertNull(LDAPConnectionFactory.getDirContext(env("wrong")));
	}
}

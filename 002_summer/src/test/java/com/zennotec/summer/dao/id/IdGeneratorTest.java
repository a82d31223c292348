/*
 * Checks hi/lo ids made through IdGeneratorFactory's static calls, with a test factory installed
 * once before all tests. The factory's getter hands out a hi counter per key that starts at 1, and
 * adds a prefix only for key "order". The first test calls generateId directly and pins the
 * numbers. The second maps Item to IdGenerator4Hibernate in an in-memory HSQLDB session and checks
 * that saved items get generated ids while an item whose id is already set keeps it.
 */
package com.zennotec.summer.dao.id;

import static org.junit.Assert.assertEquals;

import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Hi/lo ids from an application's IdGeneratorFactory and HivalGetter, directly and as the
 * generator of a Hibernate mapping.
 */
public class IdGeneratorTest {

	/** the application's hi values: one counter per key, prefix 900000 for key "order" */
	static class Factory extends IdGeneratorFactory {
		/**
		 * One Long per key, shared by every generator this factory creates, so "plain", "order"
		 * and "item" each count on their own.
		 */
		final Map hi = new HashMap();

		public IdGenerator createIdGenerator(final String key) {
			// A new HiloIdGenerator per call; all of them read hi values from the same map.
			return new HiloIdGenerator(new HivalGetter() {
				public long getPrefix() {
					return "order".equals(key) ? 900000 : 0;
				}

				public String getKey() {
					return key;
				}

				public String getConfigInfo() {
					return key;
				}

				public long getHiValue() {
					// A key seen for the first time gets hi 1, and each later call adds 1, so
					// every key's first hi is 1.
					Long next = new Long(hi.containsKey(key) ? ((Long) hi.get(key)).longValue() + 1 : 1);
					hi.put(key, next);
					return next.longValue();
				}
			}, 10);
		}
	}

	public static class Item {
		private Long id;
		private String name;

		public Long getId() {
			return id;
		}

		public void setId(Long id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}
	}

	/**
	 * Runs once before any test, so both tests draw from the same hi map.
	 */
	@BeforeClass
	public static void install() {
		IdGeneratorFactory.setInstance(new Factory());
	}

	@Test
	public void hiloIdsIncreaseAcrossHiValuesWithPrefix() {
		// Key "plain" starts at hi 1, and with the 10 given to HiloIdGenerator the expected first
		// id is 11; the loop then expects 12 to 20 in a row.
		assertEquals(11, IdGeneratorFactory.generateId("plain"));
		for (int i = 12; i <= 20; i++) {
			assertEquals(i, IdGeneratorFactory.generateId("plain"));
		}
		// The hi map is not cleared between tests, so these numbers hold only for the first calls
		// on "plain" and "order" in the JVM.
		assertEquals(21, IdGeneratorFactory.generateId("plain"));
		// "order" has its own counter at hi 1, so it gets the same 11 as "plain" plus the prefix:
		// 900000 + 11 = 900011.
		assertEquals(900011, IdGeneratorFactory.generateId("order"));
		// The same generator goes on to 12, and the false argument gives it without the 900000
		// prefix.
		assertEquals(12, IdGeneratorFactory.generateId("order", false));
	}

	@Test
	public void hibernateMappingUsesGeneratorAndKeepsGivenId() {
		// hbm2ddl "create" builds table ITEM in the in-memory database, and the generator param
		// "item" becomes a new key whose hi also starts at 1.
		Configuration cfg = new Configuration()
				.setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect")
				.setProperty("hibernate.connection.driver_class", "org.hsqldb.jdbc.JDBCDriver")
				.setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:idtest")
				.setProperty("hibernate.connection.username", "sa")
				.setProperty("hibernate.hbm2ddl.auto", "create")
				.addXML("<?xml version='1.0'?><!DOCTYPE hibernate-mapping PUBLIC '-//Hibernate/Hibernate Mapping DTD 3.0//EN'"
						+ " 'http://hibernate.sourceforge.net/hibernate-mapping-3.0.dtd'>"
						+ "<hibernate-mapping><class name='" + Item.class.getName() + "' table='ITEM'>"
						+ "<id name='id'><generator class='" + IdGenerator4Hibernate.class.getName() + "'>"
						+ "<param name='key'>item</param></generator></id>"
						+ "<property name='name'/></class></hibernate-mapping>");
		SessionFactory sf = cfg.buildSessionFactory();
		Session s = sf.openSession();
		s.beginTransaction();
		Item a = new Item();
		s.save(a);
		Item b = new Item();
		s.save(b);
		// An item whose id is set before save keeps that id instead of drawing a generated one.
		Item given = new Item();
		given.setId(new Long(5));
		s.save(given);
		s.getTransaction().commit();
		s.close();
		sf.close();
		// save sets the generated ids on the objects themselves, so they can still be read after
		// the session is closed.
		assertEquals(new Long(11), a.getId());
		assertEquals(new Long(12), b.getId());
		assertEquals(new Long(5), given.getId());
	}
}

/*
 * Runs the DAO's paged queries against the example organization once CodesTestContext has started
 * the wiring, checking row counts and page contents, how column filters and sort orders change a
 * query, that isolation-level variants apply their level, release their connections and pass
 * failures on, and how a Hibernate id generator fills ids.
 */
package com.zennotec.artery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import com.zennotec.artery.parse.dataset.domain.IFilterInfo;
import com.zennotec.artery.parse.dataset.domain.IPagableData;
import com.zennotec.artery.parse.dataset.domain.ISortInfo;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultQueryInfo;
import com.zennotec.artery.parse.dataset.domain.impl.StringFilterInfo;
import com.zennotec.artery.parse.dataset.option.HqlQueryOption;
import com.zennotec.artery.parse.dataset.option.OptionParams;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.summer.support.CodesTestContext;
import com.zennotec.summer.support.organ.impl.Corp;
import com.zennotec.summer.support.organ.impl.Dept;

import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.cfg.Configuration;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.dao.DataAccessException;

/**
 * Paged SQL and HQL queries with column filters and order through the Spring bean "arteryDAO" of
 * the example application's wiring (CodesTestContext) on its organization (departments 11 办公室,
 * 12 秘书科 under 11, 15 财务部 of corporation 1 and 21 分公司办公室 of corporation 2), and the id
 * generator.
 */
public class ArteryDaoTest {

	/**
	 * Shared by all tests and set once after the wiring is up.
	 */
	private static ArteryDao dao;

	@BeforeClass
	public static void spring() {
		CodesTestContext.get();
		dao = LogicClass.getArteryDao();
	}

	/**
	 * Builds a query without sort orders; the first flag is rows > 0, so page(1, 0) turns it off.
	 */
	private static DefaultQueryInfo page(int page, int rows, IFilterInfo... filters) {
		return new DefaultQueryInfo(rows > 0, page, rows, filters, new ISortInfo[0]);
	}

	/**
	 * SQL pages hold maps keyed by column name and HQL pages hold Dept objects, so both are
	 * reduced to id strings; a map without an ID key gives "null".
	 */
	private static List<String> ids(IPagableData data) {
		List<String> ids = new ArrayList<String>();
		for (Object row : data.getData()) {
			ids.add(row instanceof Dept ? ((Dept) row).getId() : String.valueOf(((Map) row).get("ID")));
		}
		return ids;
	}

	@Test
	public void pagedSqlAndHqlQueries() {
		// Corporation 1 has departments 11, 12 and 15, so the count is 3, and page 2 at two rows
		// per page starts at the third row, leaving only 15.
		IPagableData sql = dao.queryPageDataBySql("select ID, NAME from SUMMER_DEPT where CORP_ID = ? order by ID",
				new Object[] { "1" }, page(2, 2));
		assertEquals(3, sql.getPageInfo().getRowCount());
		assertEquals("[15]", ids(sql).toString());
		// The name filter keeps the two offices, 11 and 21, and the descending id sort replaces
		// the query's own ascending order.
		DefaultQueryInfo filteredSorted = new DefaultQueryInfo(true, 1, 10, new IFilterInfo[] { new StringFilterInfo("NAME", "办公室") },
				new ISortInfo[] { DefaultQueryInfo.sort("ID", "desc") });
		sql = dao.queryPageDataBySql("select ID, NAME from SUMMER_DEPT order by ID", filteredSorted);
		assertEquals(2, sql.getPageInfo().getRowCount());
		assertEquals("[21, 11]", ids(sql).toString());

		// Four departments in all; the first page of three in descending id order is 21, 15, 12.
		IPagableData hql = dao.queryPageDataByHql("from com.zennotec.summer.support.organ.impl.Dept d order by d.id desc",
				page(1, 3));
		assertEquals(4, hql.getPageInfo().getRowCount());
		assertEquals("[21, 15, 12]", ids(hql).toString());
		// Pages a list in memory: the three rows just fetched count 3, and page 2 of size 2 holds
		// only the third, 12.
		IPagableData list = dao.queryPageDataByList(hql.getData(), page(2, 2));
		assertEquals(3, list.getPageInfo().getRowCount());
		assertEquals("[12]", ids(list).toString());
	}

	@Test
	public void filtersJoinConditionsWithOrAndKeepTheQuerysOrder() {
		String hql = "from com.zennotec.summer.support.organ.impl.Dept d where d.corpId = ? or d.parentId = ?"
				+ " order by d.id desc";
		// The query alone matches 21 (corporation 2) and 12 (parent 11), in descending id order.
		IPagableData all = dao.queryPageDataByHql(hql, new Object[] { "2", "11" }, page(1, 10));
		assertEquals("[21, 12]", ids(all).toString());
		// Adding the name filter leaves only 21, since 12 is not an office.
		IPagableData filtered = dao.queryPageDataByHql(hql, new Object[] { "2", "11" },
				page(1, 10, new StringFilterInfo("name", "办公室")));
		assertEquals(1, filtered.getPageInfo().getRowCount());
		assertEquals("[21]", ids(filtered).toString());
		// Paging is off here; the id filter "1" keeps both rows as asserted, and sorting by
		// corporation ascending puts 12 (corporation 1) before 21 (corporation 2), overriding the
		// query's descending id order.
		DefaultQueryInfo sorted = new DefaultQueryInfo(false, 1, 0, new IFilterInfo[] { new StringFilterInfo("id", "1") },
				new ISortInfo[] { DefaultQueryInfo.sort("d.corpId", "asc") });
		assertEquals("[12, 21]", ids(dao.queryPageDataByHql(hql, new Object[] { "2", "11" }, sorted)).toString());
	}

	@Test
	public void aPresetCountQueryStillCountsOnlyTheFilteredRows() {
		// The option gets a session of its own, closed in finally.
		Session s = dao.getSessionFactory().openSession();
		try {
			OptionParams op = new OptionParams(s, "from com.zennotec.summer.support.organ.impl.Dept d order by d.id", null,
					page(1, 1, new StringFilterInfo("name", "办公室")));
			// The preset count query has no filter, yet the asserted count is 2, the offices 11
			// and 21, not all four departments; the one-row page ordered by id holds 11.
			op.setCountSql("from com.zennotec.summer.support.organ.impl.Dept d");
			new HqlQueryOption().parseQuery(op);
			assertEquals(2, op.getPagableData().getPageInfo().getRowCount());
			assertEquals("[11]", ids(op.getPagableData()).toString());
		} finally {
			s.close();
		}
	}

	@Test
	public void pagedQueriesWithAnIsolationLevelCloseTheirConnections() {
		// HSQLDB's system table lists open sessions; the count must match after the loop, so five
		// rounds of both query kinds with an isolation level leave no connection open.
		String sessions = "select count(*) from INFORMATION_SCHEMA.SYSTEM_SESSIONS";
		int before = dao.getJdbcTemplate().queryForObject(sessions, Integer.class);
		for (int i = 0; i < 5; i++) {
			assertEquals("[11, 12]", ids(dao.queryPageDataBySql("select ID from SUMMER_DEPT order by ID", page(1, 2),
					Connection.TRANSACTION_READ_COMMITTED)).toString());
			assertEquals("[21]", ids(dao.queryPageDataByHql("from com.zennotec.summer.support.organ.impl.Dept d order by d.id desc",
					page(1, 1), Connection.TRANSACTION_READ_COMMITTED)).toString());
		}
		assertEquals(before, (int) dao.getJdbcTemplate().queryForObject(sessions, Integer.class));
	}

	@Test
	public void anHqlQueryRunsAtTheIsolationLevelAskedFor() {
		// isolation_level() gives the session's current level name, so a row comes back only if
		// the query really runs at SERIALIZABLE; the first by id is 11.
		assertEquals("[11]", ids(dao.queryPageDataByHql("from com.zennotec.summer.support.organ.impl.Dept d where isolation_level() = ? order by d.id",
				new Object[] { "SERIALIZABLE" }, page(1, 1), Connection.TRANSACTION_SERIALIZABLE)).toString());
	}

	@Test
	public void anSqlQueryRunsAtTheIsolationLevelAskedFor() {
		// Same check through SQL: at any other level the where clause matches no row and the page
		// would be empty.
		assertEquals("[11]", ids(dao.queryPageDataBySql("select ID from SUMMER_DEPT where ISOLATION_LEVEL() = ? order by ID",
				new Object[] { "SERIALIZABLE" }, page(1, 1), Connection.TRANSACTION_SERIALIZABLE)).toString());
	}

	@Test(expected = RuntimeException.class)
	public void aFailingHqlQueryWithAnIsolationLevelThrows() {
		// An unmapped entity makes the HQL query fail, and the failure must reach the caller as a
		// runtime exception.
		dao.queryPageDataByHql("from NoSuchEntity", page(1, 1), Connection.TRANSACTION_READ_COMMITTED);
	}

	@Test(expected = DataAccessException.class)
	public void aFailingSqlQueryWithAnIsolationLevelThrows() {
		// An unknown column must come back as Spring's DataAccessException.
		dao.queryPageDataBySql("select NO_SUCH_COLUMN from SUMMER_DEPT", page(1, 1), Connection.TRANSACTION_READ_COMMITTED);
	}

	@Test
	public void idGeneratorKeepsAGivenIdAndMakesAUuidOtherwise() {
		// A separate in-memory database and session factory map Corp to a new table with the
		// generator under test, the table created by hbm2ddl.
		SessionFactory sf = new Configuration()
				.setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect")
				.setProperty("hibernate.connection.driver_class", "org.hsqldb.jdbc.JDBCDriver")
				.setProperty("hibernate.connection.url", "jdbc:hsqldb:mem:idgen")
				.setProperty("hibernate.connection.username", "sa")
				.setProperty("hibernate.hbm2ddl.auto", "create")
				.addXML("<!DOCTYPE hibernate-mapping PUBLIC \"-//Hibernate/Hibernate Mapping DTD 3.0//EN\""
						+ " \"http://hibernate.sourceforge.net/hibernate-mapping-3.0.dtd\"><hibernate-mapping><class name=\"" + Corp.class.getName() + "\" table=\"ID_CORP\">"
						+ "<id name=\"id\" type=\"string\"><generator class=\"com.zennotec.artery.util.uuid.HibernateIDGenerator\"/></id>"
						+ "<property name=\"name\"/></class></hibernate-mapping>")
				.buildSessionFactory();
		Session s = sf.openSession();
		try {
			Corp given = new Corp();
			given.setId("c1");
			Corp zero = new Corp();
			zero.setId("0");
			Corp none = new Corp();
			// save returns the id: a set id "c1" is kept, while "0" and a missing id are both
			// replaced by a 32-character generated one.
			assertEquals("c1", s.save(given));
			assertEquals(32, ((String) s.save(zero)).length());
			assertEquals(32, ((String) s.save(none)).length());
			// Flushing writes the rows; get then hands back the saved instance from the session's
			// own cache, hence assertSame.
			s.flush();
			assertNotNull(s.get(Corp.class, none.getId()));
			assertSame(given, s.get(Corp.class, "c1"));
		} finally {
			s.close();
			sf.close();
		}
	}
}

/*
 * Exercises the content-management interface against a DFC-backed repository. Each test builds an
 * EMCFactory for its own docbase name and takes a session with callSession. It inserts documents
 * built by doc, reads them back through search with a QueryDefine from query, and hands the
 * session back with revokeSession. The first test inserts, searches, downloads, updates (content
 * and title, then folder) and deletes in that order, so each assertion depends on the state left
 * by the step before. The expected result lists assume that only the three documents inserted by
 * that test are present in its docbase.
 */
package com.zennotec.summer.util.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.documentum.fc.client.IDfFolder;
import com.documentum.fc.client.IDfSession;
import com.documentum.fc.client.IDfSysObject;
import com.documentum.fc.common.DfId;
import com.documentum.fc.common.IDfTime;
import com.zennotec.summer.util.cm.attribute.MultiValueAttr;
import com.zennotec.summer.util.cm.attribute.SingleValueAttr;
import com.zennotec.summer.util.cm.emc.EMCConfiguration;
import com.zennotec.summer.util.cm.emc.EMCDM;
import com.zennotec.summer.util.cm.emc.EMCFactory;
import com.zennotec.summer.util.cm.exception.ICMException;
import com.zennotec.summer.util.cm.query.ConditionGroup;
import com.zennotec.summer.util.cm.query.ConditionItem;
import com.zennotec.summer.util.cm.query.OrderItem;
import com.zennotec.summer.util.cm.query.QueryDefine;
import com.zennotec.summer.util.cm.query.QueryResult;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/**
 * Content management through EMCFactory/EMCDM on the Documentum DFC stand-in.
 */
public class EMCDMTest {

	/**
	 * setConfig comes before init so the factory starts with the docbase name and credentials
	 * already in place.
	 */
	private ICMFactory factory(String docbase) throws Exception {
		EMCConfiguration config = new EMCConfiguration();
		config.setDataStoreName(docbase);
		config.setUserName("dmadmin");
		config.setPassword("secret");
		EMCFactory factory = new EMCFactory();
		factory.setConfig(config);
		factory.init();
		return factory;
	}

	/**
	 * Builds a dm_document with a title, an Integer page count and a txt file whose bytes are the
	 * given text; the server path is the folder the document is filed under, as the later move to
	 * /Archive checks.
	 */
	private CMDocument doc(String title, int pages, String text) {
		CMDocument doc = new CMDocument("dm_document");
		doc.setSingleValueAttr("title", title);
		doc.setSingleValueAttr("pages", new Integer(pages));
		CMFile file = new CMFile();
		file.setData(text.getBytes());
		file.setFileExt("txt");
		file.setServerPath("/Reports");
		doc.setFile(file);
		return doc;
	}

	/**
	 * Selects id, title and pages of dm_document with a limit argument of 0; since the paged test
	 * gets two rows for 2 while this query returns all three documents, 0 applies no row limit
	 * here.
	 */
	private QueryDefine query() {
		CMScheme scheme = new CMScheme("dm_document");
		scheme.addField("r_object_id");
		scheme.addField("title");
		scheme.addField("pages");
		return new QueryDefine(scheme, 0);
	}

	/**
	 * Collects each result document's title in result order, so comparing with a list checks both
	 * membership and order.
	 */
	private List titles(QueryResult r) {
		List l = new ArrayList();
		for (int i = 0; i < r.getDocs().size(); i++) {
			l.add(((CMDocument) r.getDocs().get(i)).getData("title"));
		}
		return l;
	}

	@Test
	public void insertSearchDownloadUpdateDelete() throws Exception {
		ICMFactory factory = factory("docbase1");
		ICM cm = factory.callSession();
		// The three inserts run inside one transaction, and a.getId() is checked only after
		// commit.
		cm.startTransaction();
		CMDocument a = doc("alpha", 3, "first");
		MultiValueAttr keywords = new MultiValueAttr("keywords");
		keywords.addValue(new SingleValueAttr("keyword", "red"));
		keywords.addValue(new SingleValueAttr("keyword", "blue"));
		a.setMultiValueAttr(keywords);
		cm.insertDocument(a);
		cm.insertDocument(doc("beta", 10, "second"));
		cm.insertDocument(doc("gamma", 7, "third"));
		cm.commit();
		assertNotNull(a.getId());

		// With no condition and no order the rows come back in insert order, alpha, beta, gamma,
		// and pages reads back as an Integer.
		QueryDefine all = query();
		QueryResult r = cm.search(all);
		assertEquals(Arrays.asList("alpha", "beta", "gamma"), titles(r));
		assertEquals(a.getId(), ((CMDocument) r.getDocs().get(0)).getData("r_object_id"));
		assertEquals(new Integer(3), ((CMDocument) r.getDocs().get(0)).getData("pages"));

		// pages > 5 matches beta (10) and gamma (7), and title LIKE al% matches alpha (3);
		// ordering by pages descending gives 10, 7, 3, that is beta, gamma, alpha.
		QueryDefine qd = query();
		ConditionGroup or = new ConditionGroup(ConditionGroup.OPERATE_TYPE_OR);
		or.addConditionGroup("pages", new Integer(5), ConditionItem.OPERATE_TYPE_GT);
		or.addConditionGroup("title", "al%", ConditionItem.OPERATE_TYPE_LIKE);
		qd.setCondtions(or);
		qd.setOrder(new OrderItem("pages", OrderItem.ORDER_BY_DESC, OrderItem.ORDER_BY_OPERATE_NORMAL));
		assertEquals(Arrays.asList("beta", "gamma", "alpha"), titles(cm.search(qd)));
		// An EQUAL condition on the multi-value keywords matches alpha, whose values red and blue
		// include blue; the other two documents have no keywords.
		MultiValueAttr blue = new MultiValueAttr("keywords");
		blue.addValue(new SingleValueAttr("keyword", "blue"));
		qd = query();
		qd.setCondtions(new ConditionGroup(new ConditionItem(blue, ConditionItem.OPERATE_TYPE_EQUAL)));
		assertEquals(Arrays.asList("alpha"), titles(cm.search(qd)));

		// downloadDocument writes the content to the given path and returns CM_SUCCESS.
		File out = File.createTempFile("emc", ".txt");
		assertEquals(ICM.CM_SUCCESS, cm.downloadDocument(a, out.getPath()));
		assertEquals("first", new String(Files.readAllBytes(out.toPath())));

		// change carries a's id and a null server path; a still holds the same id, so downloading
		// through it reads the replaced content, and the search shows the new title.
		CMDocument change = doc("alpha2", 3, "changed");
		change.setId(a.getId());
		change.getFile().setServerPath(null);
		cm.updateDocument(change);
		cm.downloadDocument(a, out.getPath());
		assertEquals("changed", new String(Files.readAllBytes(out.toPath())));
		assertEquals(Arrays.asList("alpha2", "beta", "gamma"), titles(cm.search(all)));
		// Giving a server path on update files the document there; the raw DFC session loads the
		// object by id and checks the path of its first folder.
		change.getFile().setServerPath("/Archive");
		cm.updateDocument(change);
		IDfSession dfc = ((EMCDM) cm).getSession();
		IDfSysObject moved = dfc.getObject(new DfId(a.getId()));
		assertEquals("/Archive", ((IDfFolder) dfc.getObject(moved.getFolderId(0))).getFolderPath(0));

		// After deletion the document is gone from searches, and downloading it throws
		// ICMException rather than returning a status code.
		cm.deleteDocument(a);
		assertEquals(Arrays.asList("beta", "gamma"), titles(cm.search(all)));
		try {
			cm.downloadDocument(a, out.getPath());
			org.junit.Assert.fail("deleted document downloaded");
		} catch (ICMException expected) {
		}
		// The session is handed back to the factory and the temporary file removed.
		factory.revokeSession(cm);
		out.delete();
	}

	@Test
	public void timeAttributeIsSavedAndPagedSearchStopsAtTheLimit() throws Exception {
		ICMFactory factory = factory("docbase2");
		// Runs without startTransaction, and the inserts are still visible to the following
		// searches.
		ICM cm = factory.callSession();
		CMDocument a = doc("alpha", 3, "first");
		// A java.sql.Time attribute is accepted on insert.
		a.setSingleValueAttr("due", new java.sql.Time(0));
		cm.insertDocument(a);
		cm.insertDocument(doc("beta", 10, "second"));
		cm.insertDocument(doc("gamma", 7, "third"));
		// The two-argument form with 2 returns the first two rows, alpha and beta; the
		// three-argument form with 2 and 3 returns beta and gamma, so rows count from 1 and both
		// bounds are included.
		assertEquals(Arrays.asList("alpha", "beta"), titles(cm.search(new QueryDefine(query().getScheme(), 2))));
		assertEquals(Arrays.asList("beta", "gamma"), titles(cm.search(new QueryDefine(query().getScheme(), 2, 3))));
		factory.revokeSession(cm);
	}

	@Test
	public void longDateAndReadBackTimeAttributesAreSaved() throws Exception {
		ICMFactory factory = factory("docbase3");
		ICM cm = factory.callSession();
		CMDocument a = doc("alpha", 3, "first");
		// The Long attribute reads back as the string "5", and due is read back, saved again
		// unchanged and then reads back as an IDfTime.
		a.setSingleValueAttr("size", new Long(5));
		a.setSingleValueAttr("due", new java.util.Date(0));
		cm.insertDocument(a);
		QueryDefine qd = query();
		qd.getScheme().addField("size");
		qd.getScheme().addField("due");
		CMDocument found = (CMDocument) cm.search(qd).getDocs().get(0);
		assertEquals("5", found.getData("size"));
		CMDocument change = doc("alpha", 3, "first");
		change.setId(a.getId());
		change.getFile().setServerPath(null);
		change.setSingleValueAttr("due", found.getData("due"));
		cm.updateDocument(change);
		assertTrue(((CMDocument) cm.search(qd).getDocs().get(0)).getData("due") instanceof IDfTime);
		factory.revokeSession(cm);
	}
}

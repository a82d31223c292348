/*
 * Drives the content-management interface through IBMCMFactory against a Report item type with
 * Title, Pages and a multi-value Author child. Each test uses its own server name, so expected
 * counts cover only its own documents. The main test runs insert, conditional and full-text
 * search, download by file id, update, copy and delete in sequence. Later tests check that an
 * empty condition group selects everything, that an unknown attribute reads as null, and that a
 * configured connection maximum caps how many sessions callSession hands out until one is revoked.
 */
package com.zennotec.summer.util.cm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.zennotec.summer.util.cm.attribute.MultiValueAttr;
import com.zennotec.summer.util.cm.attribute.SingleValueAttr;
import com.zennotec.summer.util.cm.exception.ICMException;
import com.zennotec.summer.util.cm.ibm.IBMCMFactory;
import com.zennotec.summer.util.cm.ibm.IBMICMConfiguration;
import com.zennotec.summer.util.cm.query.ConditionGroup;
import com.zennotec.summer.util.cm.query.ConditionItem;
import com.zennotec.summer.util.cm.query.OrderItem;
import com.zennotec.summer.util.cm.query.QueryDefine;
import com.zennotec.summer.util.cm.query.QueryResult;

import java.util.List;

import org.junit.Test;

/**
 * Content management through IBMCMFactory/IBMCM on the IBM Content Manager stand-in.
 */
public class IBMCMTest {

	/**
	 * Sets QUEUE as the maximum-connection behaviour along with the credentials, but leaves the
	 * maximum itself unset, unlike the connection-limit test.
	 */
	private ICMFactory factory(String server) throws Exception {
		IBMICMConfiguration config = new IBMICMConfiguration();
		config.setDataStoreName(server);
		config.setUserName("icmadmin");
		config.setPassword("secret");
		config.setMaxConnectionBehavior("QUEUE");
		IBMCMFactory factory = new IBMCMFactory();
		factory.setConfig(config);
		factory.init();
		return factory;
	}

	/**
	 * Each document gets an Author child whose Name is the title plus -author, and a searchable
	 * text file, so full-text queries can match its content.
	 */
	private CMDocument doc(String title, int pages, String text) {
		CMDocument doc = new CMDocument("Report");
		doc.setSingleValueAttr("Title", title);
		doc.setSingleValueAttr("Pages", new Integer(pages));
		MultiValueAttr authors = new MultiValueAttr("Author");
		authors.addValue(new SingleValueAttr("Name", title + "-author"));
		doc.setMultiValueAttr(authors);
		CMFile file = new CMFile();
		file.setData(text.getBytes());
		file.setFileExt("txt");
		file.setSearchable(true);
		doc.setFile(file);
		return doc;
	}

	private List titles(QueryResult r) {
		List l = new java.util.ArrayList();
		for (int i = 0; i < r.getDocs().size(); i++) {
			l.add(((CMDocument) r.getDocs().get(i)).getData("Title"));
		}
		return l;
	}

	@Test
	public void insertSearchDownloadUpdateCopyDelete() throws Exception {
		ICMFactory factory = factory("ICMNLSDB1");
		ICM cm = factory.callSession();
		cm.startTransaction();
		CMDocument a = doc("alpha", 3, "first report");
		cm.insertDocument(a);
		cm.insertDocument(doc("beta", 10, "second report"));
		cm.insertDocument(doc("gamma", 7, "third"));
		cm.commit();
		// Insert sets an id on the document and another on its file; the file id is what download
		// uses later.
		assertNotNull(a.getId());
		assertNotNull(a.getFile().getId());

		// Pages > 5 or Title = alpha, newest title first
		QueryDefine qd = new QueryDefine(new CMScheme("Report"), 10);
		// Pages > 5 picks beta (10) and gamma (7), and Title = alpha picks alpha; ordering by
		// Title descending gives gamma, beta, alpha, and getRowNum reports the three matched rows.
		ConditionGroup or = new ConditionGroup(ConditionGroup.OPERATE_TYPE_OR);
		or.addConditionGroup("Pages", new Integer(5), ConditionItem.OPERATE_TYPE_GT);
		or.addConditionGroup("Title", "alpha", ConditionItem.OPERATE_TYPE_EQUAL);
		qd.setCondtions(or);
		qd.setOrder(new OrderItem("Title", OrderItem.ORDER_BY_DESC, OrderItem.ORDER_BY_OPERATE_NORMAL));
		QueryResult r = cm.search(qd);
		assertEquals(java.util.Arrays.asList("gamma", "beta", "alpha"), titles(r));
		assertEquals(3, r.getRowNum());
		CMDocument found = (CMDocument) r.getDocs().get(2);
		assertEquals(a.getId(), found.getId());
		// The multi-value Author reads back as a List of SingleValueAttr.
		assertEquals("alpha-author",
				((SingleValueAttr) ((List) found.getData("Author")).get(0)).getValue());

		// no condition, limited rows; full text alone
		assertEquals(2, cm.search(new QueryDefine(new CMScheme("Report"), 2)).getDocs().size());
		// The full-text term report matches alpha's "first report" and beta's "second report" but
		// not gamma's "third", giving two.
		QueryDefine ft = new QueryDefine(new CMScheme("Report"), 0);
		ft.setFtString("report");
		assertEquals(2, cm.search(ft).getDocs().size());

		// Download needs only the file id; with a null path the bytes are put into the document's
		// CMFile instead of a file on disk.
		CMDocument download = new CMDocument("Report");
		download.setFile(new CMFile());
		download.getFile().setId(a.getFile().getId());
		assertEquals(ICM.CM_SUCCESS, cm.downloadDocument(download, null));
		assertEquals("first report", new String(download.getFile().getData()));

		CMDocument change = doc("alpha2", 4, "changed");
		change.setId(a.getId());
		cm.updateDocument(change);
		// The data is cleared first, so the check proves a fresh download rather than the earlier
		// bytes.
		download.getFile().setData(null);
		cm.downloadDocument(download, null);
		assertEquals("changed", new String(download.getFile().getData()));

		// copyDocument returns 0 and adds a second item, so searching Title = alpha2 finds both
		// the original and the copy.
		CMDocument copy = new CMDocument("Report");
		copy.setId(a.getId());
		assertEquals(0, cm.copyDocument(copy));
		QueryDefine byTitle = new QueryDefine(new CMScheme("Report"), 0);
		ConditionGroup eq = new ConditionGroup(ConditionGroup.OPERATE_TYPE_AND);
		eq.addConditionGroup("Title", "alpha2", ConditionItem.OPERATE_TYPE_EQUAL);
		byTitle.setCondtions(eq);
		assertEquals(2, cm.search(byTitle).getDocs().size());

		// Deleting the original leaves only the copy, and downloading the original file id now
		// returns CM_NOEXIST instead of throwing.
		cm.deleteDocument(a);
		assertEquals(1, cm.search(byTitle).getDocs().size());
		assertEquals(ICM.CM_NOEXIST, cm.downloadDocument(download, null));
		factory.revokeSession(cm);
	}

	@Test
	public void emptyGroupMatchesAll() throws Exception {
		ICMFactory factory = factory("ICMNLSDB2");
		ICM cm = factory.callSession();
		cm.insertDocument(doc("kept", 1, "x"));
		QueryDefine qd = new QueryDefine(new CMScheme("Report"), 0);
		// An AND group holding no items adds no restriction, so the one stored document is
		// returned.
		qd.setCondtions(new ConditionGroup(ConditionGroup.OPERATE_TYPE_AND));
		assertEquals(java.util.Arrays.asList("kept"), titles(cm.search(qd)));
		// An attribute the document does not have reads as null.
		assertNull(((CMDocument) cm.search(qd).getDocs().get(0)).getData("Missing"));
	}

	@Test
	public void configuredMaxConnectionLimitsTheSessions() throws Exception {
		IBMICMConfiguration config = new IBMICMConfiguration();
		config.setDataStoreName("ICMNLSDB3");
		// With a maximum of 1, a second callSession throws ICMException while the first session is
		// out; after revokeSession a new session can be taken and revoked again.
		config.setMaxConnection(1);
		IBMCMFactory factory = new IBMCMFactory();
		factory.setConfig(config);
		factory.init();
		ICM cm = factory.callSession();
		try {
			factory.callSession();
			fail("a second session beyond the maximum of 1");
		} catch (ICMException expected) {
		}
		factory.revokeSession(cm);
		factory.revokeSession(factory.callSession());
	}
}

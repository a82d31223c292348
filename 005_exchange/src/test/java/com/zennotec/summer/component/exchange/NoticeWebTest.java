/*
 * Runs a center platform and a sub-server S1 that registers with it by heartbeat, and starts a
 * GreenMail SMTP server on a free loopback port. The tests drive notice plans through the center's
 * console pages. The save, button and row helpers send requests and read back the notice list.
 * mailServer points the center at an SMTP host, and mails and awaitMail filter the received mails
 * by their subject. Tests that switch the mail server, start a notice or create plans reset that
 * state in finally blocks or by deleting the plans, because all tests share one center.
 */
package com.zennotec.summer.component.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.mail.internet.MimeMessage;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

/**
 * Notice plans on a center with the sub-server S1 (Tzpzxx, Tzpzlb), the mail through GreenMail on a free
 * loopback port (Yjpz), and a failed send in the event list (Sjlb).
 */
public class NoticeWebTest {
	/**
	 * Cron expressions: EVERY_SECOND fires once a second, and NEVER fires only at the start of
	 * 2099, so a plan saved with it never runs during the test.
	 */
	private static final String EVERY_SECOND = "0/1 * * * * ?";
	private static final String NEVER = "0 0 0 1 1 ? 2099";
	private static Platform center, s1;
	private static GreenMail mail;
	private static int mailPort;

	@BeforeClass
	public static void start() throws Exception {
		mailPort = Platform.freePort();
		mail = new GreenMail(new ServerSetup(mailPort, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));
		mail.start();
		mail.setUser("ep@localhost", "ep@localhost", "secret");
		center = new Platform("CENTER", new File("target/test-notice/CENTER"));
		s1 = new Platform("S1", new File("target/test-notice/S1"));
		// The center must accept sub-servers before S1 starts.
		center.set("Center.xml", "<centerServiceOpen>false", "<centerServiceOpen>true");
		// S1 reports its own HTTP port and heartbeats to the center's port every 1000 ms instead
		// of 60000 ms, so it registers quickly.
		s1.set("Destination.xml", "<localHttpPort>8080", "<localHttpPort>" + s1.port)
				.set("Center.xml", "<centerClientOpen>false", "<centerClientOpen>true")
				.set("Center.xml", "<centerIp>localhost", "<centerIp>127.0.0.1")
				.set("Center.xml", "<centerHttpPort>8080", "<centerHttpPort>" + center.port)
				.set("Center.xml", "<centerHeartbeatPeriod>60000", "<centerHeartbeatPeriod>1000");
		center.start();
		s1.start();
		// Start-up waits until the center's server list shows S1, so that tests that name S1 do
		// not run before it is registered.
		Platform.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return center.console("Tzpzxx", "method", "server_dynamicData").contains("[\"S1\",\"S1\"]");
			}
		});
	}

	@AfterClass
	public static void stop() throws Exception {
		s1.stop();
		center.stop();
		mail.stop();
	}

	/**
	 * Saves a plan on the center; time is a cron expression, and the returned JSON carries "ok" on
	 * success or "msg" with the refusal text.
	 */
	private static JSONObject save(String name, String type, String server, String time, boolean start) throws Exception {
		return center.consoleJson("Tzpzxx", "method", "btnNoticeSave_onClickServer", "name", name, "time", time,
				"timeMean", "test", "targetMail", "ops@localhost", "type", type, "server", server, "start", "" + start, "order", "0");
	}

	/**
	 * Presses a button on the notice list page for one plan name, for example btnNoticeStart,
	 * btnNoticeStop or btnNoticeDelete.
	 */
	private static JSONObject button(String button, String name) throws Exception {
		return center.consoleJson("Tzpzlb", "method", button + "_onClickServer", "name", name);
	}

	/**
	 * Scans the whole list for an exact name and returns null when there is none, which the tests
	 * use to check that a plan was deleted or renamed.
	 */
	private static JSONObject row(String name) throws Exception {
		for (Object o : JSONArray.fromObject(center.console("Tzpzlb", "method", "ds_rs1"))) {
			if (name.equals(((JSONObject) o).getString("name"))) {
				return (JSONObject) o;
			}
		}
		return null;
	}

	/**
	 * Applies host:port and the GreenMail login as the center's mail server, and fails the test
	 * unless the page answers ok.
	 */
	private static void mailServer(String host) throws Exception {
		assertEquals("true", center.consoleJson("Yjpz", "method", "btnMailApply_onClickServer", "host", host, "userName",
				"ep@localhost", "password", "secret").getString("ok"));
	}

	/** The mails of the notice received so far. */
	private static List<MimeMessage> mails(String name) throws Exception {
		List<MimeMessage> list = new ArrayList<MimeMessage>();
		// Only mails whose subject carries this plan's name are counted, so mails from other plans
		// that are still firing do not match.
		for (MimeMessage m : mail.getReceivedMessages()) {
			if (m.getSubject().equals("通知计划[" + name + "] 服务器状态")) {
				list.add(m);
			}
		}
		return list;
	}

	private static MimeMessage awaitMail(final String name) throws Exception {
		Platform.await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return !mails(name).isEmpty();
			}
		});
		// Returns the earliest matching mail once at least one has arrived.
		return mails(name).get(0);
	}

	@Test
	public void noticesAreAddedListedEditedAndDeleted() throws Exception {
		assertEquals("true", save("all", "ALL", "", NEVER, false).getString("ok"));
		assertEquals("true", save("custom", "CUSTOM", "S1", NEVER, false).getString("ok"));
		// A plan of type ALL with an empty server list is shown with the all-servers label.
		assertEquals("所有服务器", row("all").getString("server"));
		assertEquals("S1", row("custom").getString("server"));
		assertEquals(false, row("custom").getBoolean("status"));
		JSONObject shown = JSONArray.fromObject(center.console("Tzpzxx", "method", "ds_rs1", "noticeName", "custom")).getJSONObject(0);
		assertEquals("ops@localhost", shown.getString("target"));
		assertEquals("CUSTOM", shown.getString("type"));

		// An update with oldName renames the plan, so the old name is gone from the list
		// afterwards.
		assertEquals("true", center.consoleJson("Tzpzxx", "method", "btnNoticeUpdate_onClickServer", "oldName", "custom",
				"name", "renamed", "time", NEVER, "timeMean", "test", "targetMail", "ops@localhost", "type", "CUSTOM", "server", "S1",
				"start", "false", "order", "1").getString("ok"));
		assertEquals(null, row("custom"));
		assertEquals("S1", row("renamed").getString("server"));
		// Renaming onto a name that already exists is refused with the already-exists message.
		assertEquals("通知计划[all]已经存在！", center.consoleJson("Tzpzxx", "method", "btnNoticeUpdate_onClickServer", "oldName",
				"renamed", "name", "all", "time", NEVER, "timeMean", "test", "targetMail", "ops@localhost", "type", "CUSTOM",
				"server", "S1", "start", "false", "order", "1").getString("msg"));
		// The trigger config is keyed by plan name and follows the rename.
		assertTrue(FileUtils.readFileToString(new File(center.home, "config/Trigger.xml"), "UTF-8").contains("<entry key=\"renamed\">"));
		// This update gives no oldName and still succeeds, leaving a plan named edited that is
		// deleted below.
		assertEquals("true", center.consoleJson("Tzpzxx", "method", "btnNoticeUpdate_onClickServer", "name", "edited", "time", NEVER,
				"timeMean", "test", "targetMail", "ops@localhost", "type", "ALL", "start", "false", "order", "2").getString("ok"));
		assertEquals("所有服务器", row("edited").getString("server"));

		assertEquals("true", button("btnNoticeDelete", "all").getString("ok"));
		assertEquals(null, row("all"));
		// Deleting a name that no longer exists answers with the does-not-exist message rather
		// than ok.
		assertEquals("不存在通知:！all", button("btnNoticeDelete", "all").getString("msg"));
		assertEquals("true", button("btnNoticeDelete", "renamed").getString("ok"));
		assertEquals("true", button("btnNoticeDelete", "edited").getString("ok"));
	}

	@Test
	public void startedNoticeMailsTheServersStateStopsAndRunsAfterRestart() throws Exception {
		// The mail server is set again here because the failure test points the center at a dead
		// port.
		mailServer("127.0.0.1:" + mailPort);
		assertEquals("true", save("state", "ALL", "", EVERY_SECOND, false).getString("ok"));
		assertEquals("true", button("btnNoticeStart", "state").getString("ok"));
		assertEquals(true, row("state").getBoolean("status"));
		MimeMessage m = awaitMail("state");
		assertEquals("ops@localhost", m.getAllRecipients()[0].toString());
		String text = (String) m.getContent();
		// The center's own line and S1's line must both report the normal state. S1's line carries
		// its HTTP address and a date-time, taken to be the time of its last heartbeat.
		assertTrue(text, text.contains("CENTER\tlocal\thttp://localhost:8080/exchange/DistributeService\t-\t正常"));
		assertTrue(text, text.matches("(?s).*\\sS1\tS1\thttp://127.0.0.1:" + s1.port
				+ "/exchange/DistributeService\t\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\t正常(\\s.*)?"));

		assertEquals("true", button("btnNoticeStop", "state").getString("ok"));
		// The first sleep lets a firing already under way deliver before the purge. The 2500 ms
		// that follow cover more than two periods of EVERY_SECOND, and no mail may arrive in them.
		Thread.sleep(500);
		mail.purgeEmailFromAllMailboxes();
		Thread.sleep(2500);
		assertTrue(mails("state").isEmpty());

		assertEquals("true", button("btnNoticeStart", "state").getString("ok"));
		// The plan is left started across a center restart. A new mail after start-up shows that
		// the started state survives the restart.
		center.stop();
		Thread.sleep(1500);
		mail.purgeEmailFromAllMailboxes();
		center.start();
		awaitMail("state");
		assertEquals("true", button("btnNoticeDelete", "state").getString("ok"));
	}

	@Test
	public void failedMailIsLoggedAndShownAsEvent() throws Exception {
		final Platform.LogCapture log = new Platform.LogCapture();
		// A fresh free port has nothing listening on it, so each mail send fails.
		mailServer("127.0.0.1:" + Platform.freePort());
		try {
			assertEquals("true", save("failing", "CUSTOM", "S1", EVERY_SECOND, true).getString("ok"));
			final String failed = "通知计划[failing]发送邮件到[ops@localhost]失败";
			// The one-element array lets the anonymous Callable hand the found event back, since
			// it can only capture final locals.
			final JSONObject[] event = new JSONObject[1];
			Platform.await(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					for (Object o : JSONArray.fromObject(center.console("Sjlb", "method", "ds_rs1"))) {
						if ("通知计划邮件".equals(((JSONObject) o).getString("name"))) {
							event[0] = (JSONObject) o;
						}
					}
					return event[0] != null;
				}
			});
			assertEquals("error", event[0].getString("level"));
			assertTrue(event[0].getString("describe"), event[0].getString("describe").contains(failed));
			assertTrue(log.contains(failed));
		} finally {
			// The cleanup deletes the plan, closes the log capture and restores the GreenMail
			// server so that later tests can mail again.
			button("btnNoticeDelete", "failing");
			log.close();
			mailServer("127.0.0.1:" + mailPort);
		}
	}

	@Test
	public void customNoticeNamesOnlyTheChosenServers() throws Exception {
		mailServer("127.0.0.1:" + mailPort);
		// S9 is not a registered server; its line shows dashes and the not-registered state, and
		// S1 must not appear because it was not chosen.
		assertEquals("true", save("chosen", "CUSTOM", "S9", EVERY_SECOND, true).getString("ok"));
		try {
			String text = (String) awaitMail("chosen").getContent();
			assertTrue(text, text.contains("-\tS9\t-\t-\t未登记"));
			assertFalse(text, text.contains("\tS1\t"));
		} finally {
			button("btnNoticeDelete", "chosen");
		}
	}

	@Test
	public void duplicateNameAndUnknownTypeAreRefused() throws Exception {
		assertEquals("true", save("twice", "ALL", "", NEVER, false).getString("ok"));
		// A second save under the same name is refused, and the first plan keeps its type ALL.
		assertEquals("通知计划[twice]已经存在！", save("twice", "CUSTOM", "S1", NEVER, false).getString("msg"));
		assertEquals("ALL", row("twice").getString("type"));
		// An unknown type fails with the save-exception message and stores nothing.
		assertEquals("通知计划保存异常！", save("odd", "SOME", "", NEVER, false).getString("msg"));
		assertEquals(null, row("odd"));
		assertEquals("true", button("btnNoticeDelete", "twice").getString("ok"));
	}
}

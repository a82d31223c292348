/*
 * Runs four platforms as separate web apps in one JVM and checks, through their SOAP services and
 * consoles, how data travels from A to B. The static setup writes each platform's configuration
 * folder, links A to B, C and DOWN and links B and C back, then starts B, C and A. All tests share
 * these running platforms, so the data, tasks and console settings one test leaves are visible to
 * the next. Tests that reroute A's destination B restore the direct route in a finally block.
 * Every wait goes through Platform.await, which polls for up to ten seconds and then fails the
 * test.
 */
package com.zennotec.summer.component.exchange;

import static com.zennotec.summer.component.exchange.Platform.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennotec.exchangeplatform.platformtask.TaskStatus;
import com.zennotec.summer.component.dataexchange.core.util.CertificateUtil;
import com.zennotec.summer.component.dataexchange.core.util.SystemUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data carried between platforms as the web apps join them: A sends to B (directly, or through the jump
 * platform C), B's receiver r1 takes the data and acknowledges it, the acknowledgment ends A's send task.
 */
public class TransferWebTest {
	/**
	 * The SOAP service behind every call here except the large file ones.
	 */
	private static final String T = "TransferClientService";
	/**
	 * Shared by all tests: a sends, b holds receiver r1 and an SSL connector, c is the jump
	 * platform, and down is a destination of a that is never started, so nothing listens on its
	 * port.
	 */
	private static Platform a, b, c, down;

	@BeforeClass
	public static void start() throws Exception {
		a = new Platform("A", new File("target/test-transfer/A"));
		b = new Platform("B", new File("target/test-transfer/B"));
		c = new Platform("C", new File("target/test-transfer/C"));
		down = new Platform("DOWN", new File("target/test-transfer/DOWN"));
		// Each call appends an http entry pointing at that platform's loopback port.
		a.destination(b).destination(c).destination(down);
		// Only a's task timeout is shortened, so the retried send to down gives up quickly.
		a.set("ExchangeSystem.xml", "<taskTimeOut>600000</taskTimeOut>", "<taskTimeOut>3000</taskTimeOut>");
		// https() only reserves the SSL port; start() adds the connectors. Replacing the empty
		// receiver list makes r1 a data user of b.
		b.https().destination(a).set("DataUser.xml", "<receiver/>", "<receiver><item>r1</item></receiver>");
		c.destination(b).destination(a);
		// Each start sets the JVM-wide property exchangeplatform.config to its own folder before
		// its web app starts, so the platforms start one at a time. a, which sends in the tests,
		// comes up after b and c.
		b.start();
		c.start();
		a.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		// down is left out because it was never started.
		for (Platform p : new Platform[] { a, b, c }) {
			p.stop();
		}
	}

	/**
	 * Ids of the data waiting on b for r1, split from a comma separated answer. A null or empty
	 * answer gives an empty list.
	 */
	private static List<String> dataList() throws Exception {
		String list = (String) b.soap(T, "GetDataList", "r1");
		return list == null || list.isEmpty() ? Arrays.<String> asList() : Arrays.asList(list.split(","));
	}

	@Test
	public void dataIsSentReceivedAndAcknowledged() throws Exception {
		// Both sends return task numbers, which the status queries below use.
		int first = (Integer) a.soap(T, "SendData", "first data", "B", "r1", "info 1");
		int second = (Integer) a.soap(T, "SendData", "second data", "B", "r1", "info 2");
		String id1 = b.awaitData("r1", "first data");
		String id2 = b.awaitData("r1", "second data");
		assertTrue(dataList().containsAll(Arrays.asList(id1, id2)));
		assertEquals("info 2", b.soap(T, "GetDataInfoByID", id2));
		JSONObject header = JSONObject.fromObject(b.soap(T, "GetDataHeaderById", id1));
		assertEquals("A", header.getString("srcDomain"));
		assertEquals("r1", header.getString("receiver"));
		// Before any acknowledgment the first task only reaches SENT; after the acks below both
		// tasks must reach FINISHED.
		a.awaitSendStatus(first, TaskStatus.SENT);

		// ReceiveAck answers 0, and the acknowledged data leaves r1's list at once.
		assertEquals(0, b.soap(T, "ReceiveAck", id1));
		assertEquals(0, b.soap(T, "ReceiveAck", id2));
		assertFalse(dataList().contains(id1));
		a.awaitSendStatus(first, TaskStatus.FINISHED);
		a.awaitSendStatus(second, TaskStatus.FINISHED);
		assertEquals(TaskStatus.getStatusMeanCN(TaskStatus.FINISHED), a.soap(T, "getSendStatusInfo", first));

		// Deleting works once: afterwards the status query answers -1 and a second delete answers
		// false.
		assertEquals(true, a.soap(T, "DelSendTask", first));
		assertEquals(-1, a.soap(T, "getSendStatus", first));
		assertEquals(false, a.soap(T, "DelSendTask", first));
	}

	@Test
	public void unknownReceiverOrDestinationEndsTheTaskFailed() throws Exception {
		// One send to the unknown receiver nobody at the known destination B, and one to r1 at
		// NOWHERE, which is not among a's destinations.
		int receiver = (Integer) a.soap(T, "SendData", "data", "B", "nobody", "");
		int dest = (Integer) a.soap(T, "SendData", "data", "NOWHERE", "r1", "");
		a.awaitSendStatus(receiver, TaskStatus.FAILED);
		a.awaitSendStatus(dest, TaskStatus.FAILED);
		// The status text of each failed task must contain the text GetErrInfo gives for the code
		// this test pairs with it: 2 for the receiver case, 1 for the destination case.
		String receiverInfo = (String) a.soap(T, "GetErrInfo", 2);
		assertTrue((String) a.soap(T, "getSendStatusInfo", receiver), ((String) a.soap(T, "getSendStatusInfo", receiver)).contains(receiverInfo));
		assertTrue(((String) a.soap(T, "getSendStatusInfo", dest)).contains((String) a.soap(T, "GetErrInfo", 1)));
		// The whole of b's data folder, searched recursively, must hold no file.
		assertTrue(FileUtils.listFiles(new File(b.home, "data"), null, true).isEmpty());
	}

	@Test
	public void failedAttemptIsRetriedUpToTheMaximumRepeatCount() throws Exception {
		// Every attempt at down fails, so the task passes through RETRY before it ends FAILED.
		int task = (Integer) a.soap(T, "SendData", "data", "DOWN", "r1", "");
		a.awaitSendStatus(task, TaskStatus.RETRY);
		a.awaitSendStatus(task, TaskStatus.FAILED);
		// Reads from a's console the first send task of status 1 matching DOWN and takes its HTML
		// baseInfo cell.
		String row = a.consoleJson("Fscgrwxx", "method", "ds_rs1", "tasktype", "send", "taskstatus", "1", "currPageNo", "1",
				"rowsPerPage", "50", "filter.ext", "DOWN").getJSONArray("data").getJSONObject(0).getString("baseInfo");
		// taskTimeOut 3000 ms at a send interval of 1 s: three attempts
		assertTrue(row, row.contains("[处理次数]:</font></td><td><font color=\"red\">3<"));
	}

	@Test
	public void dataJumpsThroughPlatformC() throws Exception {
		// Keeps b's loopback port but adds C as the http jump, so the data travels from a through
		// c to b.
		String ok = a.console("Mdpz", "method", "btnDestUpdate_onClickServer", "destName", "B", "oldDestName", "B", "destIP",
				"127.0.0.1", "destPort", "" + b.port, "destWebRoot", "exchange", "destTransferType", "auto", "destHTTPJump", "C");
		assertTrue(ok, ok.contains("\"ok\":\"true\""));
		try {
			a.soap(T, "SendData", "jumped data", "B", "r1", "");
			b.soap(T, "ReceiveAck", b.awaitData("r1", "jumped data"));
			// c's console must list exactly one jump task.
			JSONObject jumps = c.consoleJson("Fscgrwxx", "method", "ds_rs1", "tasktype", "jump", "taskstatus", "-1",
					"currPageNo", "1", "rowsPerPage", "10");
			assertEquals(1, jumps.getJSONObject("pageInfo").getInt("rowCount"));
		} finally {
			a.console("Mdpz", "method", "btnDestUpdate_onClickServer", "destName", "B", "oldDestName", "B", "destIP",
					"127.0.0.1", "destPort", "" + b.port, "destWebRoot", "exchange", "destTransferType", "auto");
		}
	}

	@Test
	public void dataIsSentOverHttpsWithTheCertificateOfB() throws Exception {
		// b's SSL and second http connector listen on this address, see Platform.start.
		String ip = SystemUtil.getLocalhostIp();
		// Switches a's destination B to https at that address and b's SSL port.
		String ok = a.console("Mdpz", "method", "btnDestUpdate_onClickServer", "destName", "B", "oldDestName", "B", "destIP", ip,
				"destPort", "" + b.port, "destWebRoot", "exchange", "destTransferType", "https", "destHTTPSPort", "" + b.httpsPort);
		assertTrue(ok, ok.contains("\"ok\":\"true\""));
		try {
			int task = (Integer) a.soap(T, "SendData", "加密传输的数据", "B", "r1", "https");
			assertEquals(0, b.soap(T, "ReceiveAck", b.awaitData("r1", "加密传输的数据")));
			a.awaitSendStatus(task, TaskStatus.FINISHED);
			// B's certificate was fetched over http into A's client keystore, both prepared in the platform folders
			assertTrue(CertificateUtil.isContainCert(ip, new File(a.home, "dataexchange_client.keystore").getPath(), "changeit"));
		} finally {
			a.console("Mdpz", "method", "btnDestUpdate_onClickServer", "destName", "B", "oldDestName", "B", "destIP",
					"127.0.0.1", "destPort", "" + b.port, "destWebRoot", "exchange", "destTransferType", "auto");
		}
	}

	@Test
	public void largeFileIsSentFromTheStoreFolder() throws Exception {
		String M = "MDTClientService";
		String name = (String) a.soap(M, "GetMDTFileName", "user");
		// Random is seeded with 1, so the 300000 bytes are the same on every run.
		byte[] content = new byte[300000];
		new java.util.Random(1).nextBytes(content);
		FileUtils.writeByteArrayToFile(new File(a.home, "mdt/" + name), content);
		assertEquals(true, a.soap(M, "CheckMDT", name));
		int task = (Integer) a.soap(M, "SendToReceiver", "local.bin", name, "B", "r1", "big file");
		// The file counts as arrived when one of the same name is in b's mdt folder, and its bytes
		// must equal what was written.
		final File arrived = new File(b.home, "mdt/" + name);
		await(new Callable<Boolean>() {
			public Boolean call() {
				return arrived.isFile();
			}
		});
		assertTrue(Arrays.equals(content, FileUtils.readFileToByteArray(arrived)));
		a.awaitSendStatus(task, TaskStatus.SENT);
		assertEquals(TaskStatus.SENT, a.soap(M, "GetSendingStatus", task));
		assertEquals(0, a.soap(M, "GetSendingErrCode", task));
		// After deletion the file is gone, and sending it again answers -1.
		assertEquals(true, a.soap(M, "DelMDT", name));
		assertEquals(false, a.soap(M, "CheckMDT", name));
		assertEquals(-1, a.soap(M, "SendMDT", "local.bin", name, "B"));
	}

	@Test
	public void largeFileServicesKeepToTheStoreFolder() throws Exception {
		String M = "MDTClientService";
		File outside = new File(a.home, "outside.bin");
		FileUtils.writeStringToFile(outside, "kept", "UTF-8");
		// Creating the store folder lets ../outside.bin resolve from it to the file above.
		new File(a.home, "mdt").mkdirs();
		// Each service refuses the name, and the outside file keeps its content.
		assertEquals(false, a.soap(M, "CheckMDT", "../outside.bin"));
		assertEquals(false, a.soap(M, "DelMDT", "../outside.bin"));
		assertEquals(-1, a.soap(M, "SendMDT", "local.bin", "../outside.bin", "B"));
		assertEquals("kept", FileUtils.readFileToString(outside, "UTF-8"));
	}

	@Test
	public void consoleListsAndChangesTasksWhichSurviveARestart() throws Exception {
		a.soap(T, "SendData", "console data", "B", "r1", "");
		String id = b.awaitData("r1", "console data");
		// Paging shared by the queries below. concat appends the filters, so page's six entries
		// plus six filter entries give twelve.
		String[] page = { "method", "ds_rs1", "currPageNo", "1", "rowsPerPage", "1" };
		JSONObject receive = b.consoleJson("Fscgrwxx", concat(page, "tasktype", "receive", "taskstatus", "7", "filter.id", id));
		assertEquals(1, receive.getJSONObject("pageInfo").getInt("rowCount"));
		assertEquals(id, receive.getJSONArray("data").getJSONObject(0).getString("id"));
		assertEquals(0, b.consoleJson("Fscgrwxx", concat(page, "tasktype", "receive", "taskstatus", "7", "filter.id", "nothing"))
				.getJSONObject("pageInfo").getInt("rowCount"));
		assertEquals(0, b.consoleJson("Fscgrwxx", concat(page, "tasktype", "waiting", "taskstatus", "-1"))
				.getJSONObject("pageInfo").getInt("rowCount"));

		// The choices the console offers for a receive task in status 7, as label and status
		// pairs.
		assertEquals("[[\"等待处理\",\"0\"],[\"等待接收\",\"6\"],[\"接收已确认\",\"8\"]]",
				b.console("Rwztsz", "method", "newStatus_dynamicData", "tasktype", "receive", "oldstatus", "7"));
		// A sequence of status changes on b's receive task, each answering a success or a failure
		// text, that ends at status 6.
		assertTrue(set(b, "_SET_TASK_STATUS", id, "6").contains("设置成功"));
		assertTrue(set(b, "_SET_TASK_STATUS", id, "2").contains("设置失败"));
		assertTrue(set(b, "_SET_TASK_STATUS", id, "0").contains("设置成功"));
		assertTrue(set(b, "_SET_TASK_STATUS", id, "5").contains("设置失败"));
		assertTrue(set(b, "_SET_TASK_STATUS", id, "6").contains("设置成功"));
		// The restart checks that the task keeps status 6. Platform.start clears the login cookie,
		// so the next console call logs in again.
		b.stop();
		b.start();
		assertEquals(id, b.consoleJson("Fscgrwxx", concat(page, "tasktype", "receive", "taskstatus", "6", "filter.id", id))
				.getJSONArray("data").getJSONObject(0).getString("id"));
		// Acknowledging through the console removes the data from r1's list. A feedback task of
		// status 5 naming the id must then appear on b.
		assertTrue(set(b, "_ACK_TASK", id, "").contains("反馈成功"));
		assertFalse(dataList().contains(id));
		final JSONArray[] feedback = new JSONArray[1];
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				feedback[0] = b.consoleJson("Fscgrwxx", "method", "ds_rs1", "tasktype", "feedback", "taskstatus", "5",
						"currPageNo", "1", "rowsPerPage", "50").getJSONArray("data");
				return feedback[0].toString().contains(id);
			}
		});
	}

	@Test
	public void statisticsListThePlatformsAndDataUsersOfADateRange() throws Exception {
		a.soap(T, "SendData", "counted data", "B", "r1", "");
		String id = b.awaitData("r1", "counted data");
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// btnCal computes the statistics for the range, and ds_rs1 then lists one row per
		// platform.
		assertTrue(a.console("Sjtjzy", "method", "btnCal_onClickServer", "start", today, "end", today).contains("统计成功"));
		JSONObject platform = row(a.console("Sjtjzy", "method", "ds_rs1"), "name", "B");
		assertTrue(platform.getInt("sendCount") > 0);
		JSONObject user = row(a.console("Sjyhxqtj", "method", "ds_rs1", "platform", "B"), "name", "r1");
		// B's count must equal that of its data user r1 and the number of rows the send-tj listing
		// gives for B and r1.
		assertEquals(platform.getInt("sendCount"), user.getInt("sendCount"));
		assertEquals(user.getInt("sendCount"), a.consoleJson("Fscgrwxx", "method", "ds_rs1", "tasktype", "send-tj", "taskstatus", "-1",
				"sPlatform", "B", "sDataUser", "r1", "currPageNo", "1", "rowsPerPage", "10").getJSONObject("pageInfo").getInt("rowCount"));
		b.console("Sjtjzy", "method", "btnCal_onClickServer", "start", today, "end", today);
		assertEquals(1, b.consoleJson("Fscgrwxx", "method", "ds_rs1", "tasktype", "receive-tj", "taskstatus", "-1", "sPlatform", "A",
				"sDataUser", "r1", "currPageNo", "1", "rowsPerPage", "10", "filter.id", id).getJSONObject("pageInfo").getInt("rowCount"));

		// A range with no tasks gives an empty list. After recalculating for today, a range with
		// an empty end fails and leaves the list empty too.
		a.console("Sjtjzy", "method", "btnCal_onClickServer", "start", "2000-01-01", "end", "2000-01-31");
		assertEquals("[]", a.console("Sjtjzy", "method", "ds_rs1"));
		a.console("Sjtjzy", "method", "btnCal_onClickServer", "start", today, "end", today);
		assertTrue(a.console("Sjtjzy", "method", "btnCal_onClickServer", "start", today, "end", "").contains("统计失败"));
		assertEquals("[]", a.console("Sjtjzy", "method", "ds_rs1"));
	}

	@Test
	public void clientOfAReceiverIsListedAndItsThreadCountSetByTheServerSurvivesARestart() throws Exception {
		// A data list call as receiver r1 registers r1's client on b, at the loopback address the
		// call came from.
		b.soap(T, "GetDataList", "r1");
		JSONObject client = row(b.console("Khdxx", "method", "ds_rs1"), "receiver", "r1");
		assertEquals("127.0.0.1", client.getString("ip"));
		assertTrue(client.getString("lastCallTime").length() > 0);
		// A thread count that is not a number is answered "error". After a restart, 5 is read back
		// and marked as server set.
		assertEquals("\"error\"", b.console("Xgkhdbfs", "method", "button4e4e1_onClickServer", "receiver", "r1", "threadNum", "many"));
		assertEquals("\"ok\"", b.console("Xgkhdbfs", "method", "button4e4e1_onClickServer", "receiver", "r1", "threadNum", "5"));
		b.stop();
		b.start();
		client = b.consoleJson("Xgkhdbfs", "method", "ds_rs1", "receiver", "r1");
		assertEquals(5, client.getInt("threadNum"));
		assertTrue(client.getBoolean("serverConfig"));
	}

	@Test
	public void statusShowsTheTaskCountsAndTheDestinationsLastTransfer() throws Exception {
		// The send task value before one more task reaches SENT; afterwards it must differ.
		String before = row(a.console("Ptztxx", "method", "ds_subStatusRs"), "name", "发送任务").getString("value");
		a.awaitSendStatus((Integer) a.soap(T, "SendData", "status data", "B", "r1", ""), TaskStatus.SENT);
		String status = a.console("Ptztxx", "method", "ds_subStatusRs");
		assertFalse(before.equals(row(status, "name", "发送任务").getString("value")));
		// B's destination row has the id destination and a time starting with today's date.
		JSONObject dest = row(status, "name", "B");
		assertEquals("destination", dest.getString("id"));
		assertEquals("成功", dest.getString("value"));
		assertTrue(dest.getString("datetime").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));
		assertEquals("任务中心", row(a.console("Ptztxx", "method", "ds_statusRs"), "id", "taskCenter").getString("name"));
	}

	/**
	 * Finds the first object in a JSON array text whose key has the given string value. optString
	 * gives "" for a missing key, so such objects match only an empty value. Fails with the whole
	 * text when nothing matches.
	 */
	private static JSONObject row(String rows, String key, String value) {
		for (Object o : JSONArray.fromObject(rows)) {
			if (value.equals(((JSONObject) o).optString(key))) {
				return (JSONObject) o;
			}
		}
		throw new AssertionError(key + " " + value + " not in " + rows);
	}

	private static String set(Platform p, String command, String key, String param) throws Exception {
		return p.console("Rwztsz", "method", "btnSet_onClickServer", "command", command, "key", key, "param", param);
	}

	/**
	 * copyOf grows a with null slots, then b fills them; 2 and 3 entries give 5.
	 */
	private static String[] concat(String[] a, String... b) {
		String[] r = Arrays.copyOf(a, a.length + b.length);
		System.arraycopy(b, 0, r, a.length, b.length);
		return r;
	}

	@Test
	public void statusChangesFollowTheTaskKinds() {
		assertTrue(TaskStatus.isCanChange(6, 8));
		assertTrue(TaskStatus.isCanChange(1, 0));
		assertTrue(TaskStatus.isCanChange(13, 14));
		assertFalse(TaskStatus.isCanChange(6, 6));
		assertFalse(TaskStatus.isCanChange(6, 4));
		assertFalse(TaskStatus.isCanChange(12, 14));
		assertFalse(TaskStatus.isCanChange(3, 2));
		assertTrue(TaskStatus.isTerminationState(5) && !TaskStatus.isTerminationState(4));
	}
}

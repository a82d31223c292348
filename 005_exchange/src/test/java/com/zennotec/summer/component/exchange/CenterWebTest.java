/*
 * Runs a center with its service open and S1 and S2 as sub-servers with a one-second heartbeat to
 * it; S1 has S2 and DOWN as destinations and S2 has receiver r1. DOWN is created but never
 * started, so it is an unreachable destination. All tests share these platforms, call them through
 * console screens and SOAP services, and wait through await for states that heartbeats bring
 * about.
 */
package com.zennotec.summer.component.exchange;

import static com.zennotec.summer.component.exchange.Platform.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * A center and its sub-servers S1 and S2 as the web apps join them: registration by heartbeat, the center's
 * list and commands (Zxglzy), detection, configuration and the receive check (Zfwqkz).
 */
public class CenterWebTest {
	/**
	 * Row selection naming S1, passed as the value of the center's per-row buttons.
	 */
	private static final String SUB = "[{\"columnPlatformServerKey\":\"S1\"}]";
	private static Platform center, s1, s2, down;

	@BeforeClass
	public static void start() throws Exception {
		center = new Platform("CENTER", new File("target/test-center/CENTER"));
		s1 = new Platform("S1", new File("target/test-center/S1"));
		s2 = new Platform("S2", new File("target/test-center/S2"));
		down = new Platform("DOWN", new File("target/test-center/DOWN"));
		center.set("Center.xml", "<centerServiceOpen>false", "<centerServiceOpen>true");
		subServer(s1, center).destination(s2).destination(down);
		subServer(s2, center).set("DataUser.xml", "<receiver/>", "<receiver><item>r1</item></receiver>");
		center.start();
		s1.start();
		s2.start();
	}

	/** Makes p a sub-server of c, with a heartbeat every second. */
	private static Platform subServer(Platform p, Platform c) throws Exception {
		// Each edit replaces a shipped default: the platform's own HTTP port, the center client
		// turned on, the center's address and port, and a heartbeat of 1000 instead of 60000.
		return p.set("Destination.xml", "<localHttpPort>8080", "<localHttpPort>" + p.port)
				.set("Center.xml", "<centerClientOpen>false", "<centerClientOpen>true")
				.set("Center.xml", "<centerIp>localhost", "<centerIp>127.0.0.1")
				.set("Center.xml", "<centerHttpPort>8080", "<centerHttpPort>" + c.port)
				.set("Center.xml", "<centerHeartbeatPeriod>60000", "<centerHeartbeatPeriod>1000");
	}

	@AfterClass
	public static void stop() throws Exception {
		// DOWN was never started, and LONE is stopped inside its own test.
		for (Platform p : new Platform[] { s1, s2, center }) {
			p.stop();
		}
	}

	private static JSONArray list(String... filter) throws Exception {
		List<String> p = new ArrayList<String>();
		p.add("method");
		p.add("ds_rs1");
		for (String f : filter) {
			p.add(f);
		}
		// The center's sub-server list; filter name and value pairs follow the method parameters.
		return JSONArray.fromObject(center.console("Zxglzy", p.toArray(new String[p.size()])));
	}

	private static JSONObject row(String name) throws Exception {
		JSONArray rows = list("filter.name", name);
		// null when no row matches, so awaitStatus keeps waiting until the sub-server has
		// registered.
		return rows.isEmpty() ? null : rows.getJSONObject(0);
	}

	private static void awaitStatus(final String name, final String netStatus) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				JSONObject row = row(name);
				return row != null && netStatus.equals(row.getString("netStatus"));
			}
		});
	}

	private static String command(Platform p, String command, String key, String param) throws Exception {
		return p.console("Zfwqkz", "method", "doCommand_onClickServer", "command", command, "key", key, "param", param);
	}

	@Test
	public void subServersAreListedWithAddressAndHeartbeat() throws Exception {
		awaitStatus("S1", "normal");
		awaitStatus("S2", "normal");
		JSONObject row = row("S1");
		assertEquals("S1", row.getString("key"));
		assertEquals("127.0.0.1", row.getString("ip"));
		assertEquals("http://127.0.0.1:" + s1.port + "/exchange/DistributeService", row.getString("url"));
		// The 1000 period set in subServer is shown as one second.
		assertEquals("1秒", row.getString("heartBeat"));
		assertTrue(row.getString("msg"), row.getString("msg").startsWith("平台[S1]运行中"));
		assertEquals(2, list("filter.ip", "127.0").size());
		assertEquals(0, list("filter.ip", "10.1.").size());
		assertEquals(0, list("filter.name", "S1", "filter.ip", "10.1.").size());
	}

	@Test
	public void centerSynchronisesDestinationsUpdatesStatusAndRemoves() throws Exception {
		awaitStatus("S1", "normal");
		awaitStatus("S2", "normal");
		// Without a selection the button asks for one; with SUB only S1 gets destination info, and
		// S2 only after the all-servers button.
		assertEquals("请先选择子服务器节点", center.consoleJson("Zxglzy", "method", "btnSynchroDest_onClickServer").getString("msg"));
		assertEquals("true", center.consoleJson("Zxglzy", "method", "btnSynchroDest_onClickServer", "value", SUB).getString("ok"));
		assertEquals(true, row("S1").getBoolean("destInfo"));
		assertEquals(false, row("S2").getBoolean("destInfo"));
		String dest = FileUtils.readFileToString(new File(center.home, "config/Destination.xml"), "UTF-8");
		assertTrue(dest, dest.contains("<port>" + s1.port + "</port>"));
		assertEquals("true", center.consoleJson("Zxglzy", "method", "btnSynchroDestAll_onClickServer").getString("ok"));
		assertEquals(true, row("S2").getBoolean("destInfo"));

		// S1's sends to DOWN stay unfinished: each one shows in its status once the center asks for it
		int sends = sends();
		s1.soap("TransferClientService", "SendData", "data", "DOWN", "r1", "");
		assertEquals("true", center.consoleJson("Zxglzy", "method", "btnUpdateStatus_onClickServer", "value", SUB).getString("ok"));
		assertEquals(sends + 1, sends());
		s1.soap("TransferClientService", "SendData", "data", "DOWN", "r1", "");
		assertEquals("true", center.consoleJson("Zxglzy", "method", "btnUpdateStatusAll_onClickServer").getString("ok"));
		assertEquals(sends + 2, sends());

		assertEquals("true", center.consoleJson("Zxglzy", "method", "btnBtnRemoveSubServer_onClickServer", "value",
				"[{\"columnPlatformServerKey\":\"S2\"}]").getString("ok"));
		assertEquals(1, list().size());
		awaitStatus("S2", "normal");
	}

	/** The number of S1's unfinished send tasks in its row's message. */
	private static int sends() throws Exception {
		String msg = row("S1").getString("msg");
		// Keeps the digits between 发送 and the next comma: a message containing 发送 3, yields 3.
		return Integer.parseInt(msg.replaceAll(".*发送 (\\d+),.*", "$1"));
	}

	@Test
	public void detectionOfLocalAndSubServer() throws Exception {
		awaitStatus("S1", "normal");
		// The key local checks the center itself; the answer must report the data exchange folder
		// as passed and contain no red markup.
		String local = command(center, "_CHECK_SERVER", "local", "");
		assertTrue(local, local.contains("检测[成功] 数据交换目录") && !local.contains("red"));
		String sub = command(center, "_CHECK_SERVER", "S1", "");
		assertTrue(sub, sub.contains("检测[成功] 子服务器[S1] http://127.0.0.1:" + s1.port));
		// S1's check of the unstarted DOWN fails and is shown in red, while its checks of S2 and
		// the center pass.
		assertTrue(sub, sub.contains("<font color=\\\"red\\\">子服务器[S1] 检测[失败] 目的地[DOWN]"));
		assertTrue(sub, sub.contains("子服务器[S1] 检测[成功] 目的地[S2]"));
		assertTrue(sub, sub.contains("子服务器[S1] 检测[成功] 中心"));
		// An unknown key gives the not-found text rather than an error.
		assertTrue(command(center, "_CHECK_SERVER", "S9", "").contains("未找到检测中心"));
	}

	@Test
	public void centerEditsAndSendsASubServersConfiguration() throws Exception {
		awaitStatus("S1", "normal");
		JSONObject global = JSONArray.fromObject(center.console("Qjpz", "method", "ds_rs1", "platformkey", "S1")).getJSONObject(0);
		List<String> p = new ArrayList<String>();
		for (Object k : global.keySet()) {
			p.add(k.toString());
			// Every field of S1's global configuration goes back as read, except
			// maxPerReceiveDataSize set to 77.
			p.add("maxPerReceiveDataSize".equals(k) ? "77" : global.getString(k.toString()));
		}
		p.add("method");
		p.add("btnGlobalApply_onClickServer");
		p.add("platformkey");
		p.add("S1");
		assertEquals("true", center.consoleJson("Qjpz", p.toArray(new String[p.size()])).getString("ok"));
		// Applying on the center does not yet touch S1's Global.xml; only the _UPDATE_CONFIG
		// command sends it.
		assertFalse(FileUtils.readFileToString(new File(s1.home, "config/Global.xml"), "UTF-8").contains(">77<"));

		assertTrue(command(center, "_UPDATE_CONFIG", "S1", "Global.xml").contains("更新配置成功"));
		assertTrue(FileUtils.readFileToString(new File(s1.home, "config/Global.xml"), "UTF-8").contains("<maxPerReceiveDataSize>77<"));
		// S1 also serves 77 from its loaded configuration, not only from the file.
		assertEquals(77, JSONArray.fromObject(s1.console("Qjpz", "method", "ds_rs1")).getJSONObject(0).getInt("maxPerReceiveDataSize"));
		assertTrue(command(center, "_UPDATE_CONFIG", "S9", "Global.xml").contains("更新配置失败"));
	}

	@Test
	public void receiveCheckOffersAWaitingReceiveTaskAgain() throws Exception {
		// S2's task list for r1 is polled until the sent task's id shows up.
		s1.soap("TransferClientService", "SendData", "checked data", "S2", "r1", "");
		final String[] id = new String[1];
		await(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				id[0] = (String) s2.soap("TransferClientService", "GetDataList", "r1");
				return id[0] != null && !id[0].isEmpty();
			}
		});
		// After its status is set to 0 the task leaves the list; the receive check offers it
		// again, and acknowledging it then answers 0.
		assertTrue(s2.console("Rwztsz", "method", "btnSet_onClickServer", "command", "_SET_TASK_STATUS", "key", id[0], "param", "0")
				.contains("设置成功"));
		String none = (String) s2.soap("TransferClientService", "GetDataList", "r1");
		assertTrue(none, none == null || none.isEmpty());
		assertTrue(command(s2, "_CHECK_RECEIVE_DATA", "", "").contains("检查成功"));
		assertEquals(id[0], s2.soap("TransferClientService", "GetDataList", "r1"));
		assertEquals(0, s2.soap("TransferClientService", "ReceiveAck", id[0]));
	}

	@Test
	public void centerShowsTheStatusOfASubServer() throws Exception {
		awaitStatus("S2", "normal");
		s1.soap("TransferClientService", "SendData", "status one", "S2", "r1", "");
		s1.soap("TransferClientService", "SendData", "status two", "S2", "r1", "");
		s2.awaitData("r1", "status one");
		s2.awaitData("r1", "status two");
		String receive = receiveTasks(s2, "local");
		// The waiting count must begin with a digit from 2 to 9, since both messages arrive
		// unacknowledged.
		assertTrue(receive, receive.matches("共\\d+个, .*已接收,等待确认 [2-9].*"));
		// The center shows S2's status with the same text S2 shows itself, while its own receive
		// count is 0 and an unknown key gives an empty list.
		assertEquals(receive, receiveTasks(center, "S2"));
		assertEquals("共0个", receiveTasks(center, "local"));
		assertTrue(center.console("Ptztxx", "method", "ds_statusRs", "platformkey", "S2").contains("\"taskCenter\""));
		assertEquals("[]", center.console("Ptztxx", "method", "ds_statusRs", "platformkey", "S9"));
	}

	/** The receive tasks' counts in the platform's status, as the screen on p shows them for the key. */
	private static String receiveTasks(Platform p, String key) throws Exception {
		for (Object o : JSONArray.fromObject(p.console("Ptztxx", "method", "ds_subStatusRs", "platformkey", key))) {
			if ("接收任务".equals(((JSONObject) o).getString("name"))) {
				return ((JSONObject) o).getString("value");
			}
		}
		return null;
	}

	@Test
	public void subServerWithoutHeartbeatTurnsInterrupted() throws Exception {
		awaitStatus("S2", "normal");
		s2.stop();
		try {
			// The finally restarts S2 even if the wait fails, because the other tests share it;
			// the last wait confirms it registered again.
			awaitStatus("S2", "interrupt");
		} finally {
			s2.start();
		}
		awaitStatus("S2", "normal");
	}

	@Test
	public void centerThatIsNotOpenRefusesTheHeartbeat() throws Exception {
		// Capture starts before LONE so its refusal message cannot be missed.
		final Platform.LogCapture log = new Platform.LogCapture();
		// LONE takes S1 as its center; S1's center service is closed, so the heartbeat is refused
		// and S1's list stays empty.
		Platform lone = subServer(new Platform("LONE", new File("target/test-center/LONE")), s1);
		lone.start();
		try {
			await(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return log.contains("Center http://127.0.0.1:" + s1.port + "/exchange/DistributeService: Center service is not open");
				}
			});
			assertEquals("[]", s1.console("Zxglzy", "method", "ds_rs1"));
		} finally {
			lone.stop();
			log.close();
		}
	}
}

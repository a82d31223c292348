/*
 * Runs exchange platforms A and B, plus an FTP server started from B's config folder, and checks
 * that data sent from A to B over FTP arrives at B and is acknowledged. Setup gives A a short task
 * timeout and B a short task poll period. It gives B the receiver r1 and points B's local FTP
 * settings at a free port and a chosen password. It then saves two ftp destinations on A's
 * console: B, whose password matches, and WRONG, whose password does not. The tests share these
 * static platforms and send through SOAP.
 */
package com.zennotec.summer.component.exchange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.zennotec.exchangeplatform.platformtask.TaskStatus;
import com.zennotec.ftphost.FtpServerMain;

import java.io.ByteArrayInputStream;
import java.io.File;

import org.apache.commons.io.FileUtils;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.ftpserver.FtpServer;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Data carried over FTP as the web apps and the FTP server join them: A's destination B is of type ftp and
 * points at the FTP server that serves B's local FTP folder; B (receive type FTP) turns the packages found
 * there into receive tasks of r1, and its acknowledgment ends A's send tasks (feedback over http).
 */
public class FtpTransferWebTest {
	/**
	 * SOAP service that every test uses to send, read and acknowledge data and to ask for task
	 * status.
	 */
	private static final String T = "TransferClientService";
	private static Platform a, b;
	private static FtpServer ftp;

	@BeforeClass
	public static void start() throws Exception {
		a = new Platform("A", new File("target/test-ftp/A"));
		b = new Platform("B", new File("target/test-ftp/B"));
		// The port is picked once so that the same number goes into B's Destination.xml and into
		// both destinations saved on A.
		int ftpPort = Platform.freePort();
		// A 3000 ms task timeout bounds how long a refused send keeps retrying, which the
		// wrong-password test waits on.
		a.set("ExchangeSystem.xml", "<taskTimeOut>600000</taskTimeOut>", "<taskTimeOut>3000</taskTimeOut>");
		b.destination(a).set("DataUser.xml", "<receiver/>", "<receiver><item>r1</item></receiver>")
				.set("ExchangeSystem.xml", "<taskGetPeriod>10000</taskGetPeriod>", "<taskGetPeriod>200</taskGetPeriod>")
				.set("Destination.xml", "<localFtpIp>localhost</localFtpIp>", "<localFtpIp>127.0.0.1</localFtpIp>")
				.set("Destination.xml", "<localFtpPort>21</localFtpPort>", "<localFtpPort>" + ftpPort + "</localFtpPort>")
				.set("Destination.xml", "<localFtpPassword>ftp</localFtpPassword>", "<localFtpPassword>secret</localFtpPassword>");
		b.start();
		a.start();
		// The server is started from B's config folder, after the local FTP settings were
		// rewritten, so it serves under them.
		ftp = FtpServerMain.start(new File(b.home, "config"));
		// Each pair is a destination name and its FTP password; only B's matches the password
		// written into B's config.
		for (String[] dest : new String[][] { { "B", "secret" }, { "WRONG", "wrong" } }) {
			String ok = a.console("Mdpz", "method", "btnDestSave_onClickServer", "destName", dest[0], "destIP", "127.0.0.1",
					"destTransferType", "ftp", "destFTPPort", "" + ftpPort, "destFTPUser", "ftp", "destFTPPwd", dest[1],
					"destFTPPath", "/");
			assertTrue(ok, ok.contains("\"ok\":\"true\""));
		}
	}

	@AfterClass
	public static void stop() throws Exception {
		ftp.stop();
		a.stop();
		b.stop();
	}

	@Test
	public void dataIsSentOverFtpReceivedAndAcknowledged() throws Exception {
		// SendData answers with the send task id that awaitSendStatus polls later.
		int first = (Integer) a.soap(T, "SendData", "first data", "B", "r1", "info 1");
		int second = (Integer) a.soap(T, "SendData", "second data", "B", "r1", "info 2");
		String id1 = b.awaitData("r1", "first data");
		String id2 = b.awaitData("r1", "second data");
		assertEquals("info 2", b.soap(T, "GetDataInfoByID", id2));
		// A result of 0 is expected from ReceiveAck for each received id.
		assertEquals(0, b.soap(T, "ReceiveAck", id1));
		assertEquals(0, b.soap(T, "ReceiveAck", id2));
		a.awaitSendStatus(first, TaskStatus.FINISHED);
		a.awaitSendStatus(second, TaskStatus.FINISHED);
		// After both acknowledgments, B's ftp folder must hold nothing.
		assertEquals(0, new File(b.home, "ftp").list().length);
	}

	@Test
	public void wrongFtpPasswordFailsAfterTheRetries() throws Exception {
		int task = (Integer) a.soap(T, "SendData", "data", "WRONG", "r1", "");
		// The task is expected to pass through RETRY before it reaches FAILED.
		a.awaitSendStatus(task, TaskStatus.RETRY);
		a.awaitSendStatus(task, TaskStatus.FAILED);
		// The status text must end with the error text for code 3 followed by the attempt count in
		// brackets.
		assertTrue(((String) a.soap(T, "getSendStatusInfo", task)).endsWith(a.soap(T, "GetErrInfo", 3) + "[3]"));
		String row = a.consoleJson("Fscgrwxx", "method", "ds_rs1", "tasktype", "send", "taskstatus", "1", "currPageNo", "1",
				"rowsPerPage", "50", "filter.ext", "WRONG").getJSONArray("data").getJSONObject(0).getString("baseInfo");
		// taskTimeOut 3000 ms at a send interval of 1 s: three attempts, each refused at the login
		assertTrue(row, row.contains("[处理次数]:</font></td><td><font color=\"red\">3<") && row.contains("530"));
	}

	@Test
	public void consoleServiceAnswersTheSettingsTheFtpServerServesUnder() throws Exception {
		String E = "EPConsoleService";
		FTPClient client = new FTPClient();
		client.connect((String) b.soap(E, "getLocalFtpIp"), Integer.parseInt((String) b.soap(E, "getLocalFtpPort")));
		assertTrue(client.login((String) b.soap(E, "getLocalFtpUser"), (String) b.soap(E, "getLocalFtpPassword")));
		client.enterLocalPassiveMode();
		assertTrue(client.storeFile("probe.txt", new ByteArrayInputStream("probe".getBytes("UTF-8"))));
		client.logout();
		client.disconnect();
		// getLocalFtpPath must name the folder the server stores uploads in. The probe is deleted
		// afterwards so that folder is empty again for the transfer test, which asserts it holds
		// no files.
		File probe = new File((String) b.soap(E, "getLocalFtpPath"), "probe.txt");
		assertEquals("probe", FileUtils.readFileToString(probe, "UTF-8"));
		assertTrue(probe.delete());
	}
}

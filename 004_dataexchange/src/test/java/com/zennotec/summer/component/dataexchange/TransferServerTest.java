/*
 * Starts one HttpTransferServer for the class on two free loopback ports, configured through
 * TransferServerMain.config with a temporary home and keystore plus an extra EchoServlet at /echo.
 * The tests drive ExchangeClient against that server and cover connecting, uploads with name
 * clashes and resumption, sub-folder names, remote file info, downloads under a speed limit,
 * entity calls, HTTPS and certificate handling. Each test gets its own client keystore from
 * client() and compares files byte for byte.
 */
package com.zennotec.summer.component.dataexchange;

import static org.junit.Assert.*;

import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.core.util.CertificateUtil;
import com.zennotec.summer.component.dataexchange.core.util.SystemUtil;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityRequestCallBack;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityResponseCallBack;
import com.zennotec.summer.component.dataexchange.exchange.callback.IFeedBackReceiveFileHandlerCallback;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeClient;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeDataEntity;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeFile;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeResponse;
import com.zennotec.summer.component.dataexchange.exchange.client.action.ApplySSLCertAction;
import com.zennotec.summer.component.dataexchange.exchange.client.action.ServerFileInfoAction;
import com.zennotec.summer.component.dataexchange.exchange.client.action.TransferFileAction;
import com.zennotec.summer.component.dataexchange.exchange.common.DigestType;
import com.zennotec.summer.component.dataexchange.exchange.exception.HandlerException;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.FileInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ReceiveFileInfo;
import com.zennotec.summer.component.dataexchange.exchange.server.ExchangeServer;
import com.zennotec.summer.component.dataexchange.server.HttpTransferServer;
import com.zennotec.summer.component.dataexchange.server.TransferServerMain;
import com.zennotec.summer.component.dataexchange.server.config.HttpServerConfig;
import com.zennotec.summer.component.dataexchange.server.config.ServletInfo;
import com.zennotec.summer.component.dataexchange.server.servlet.ExchangeServlet;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.Random;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The jobs of the transfer server and client, against a server started as TransferServerMain
 * configures it, on free loopback ports.
 */
public class TransferServerTest {

	/**
	 * As a class rule the folder exists before start runs and is deleted after stop, so home,
	 * keystores and test files last exactly as long as the class.
	 */
	@ClassRule
	public static TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * These are shared by all tests and files stay in home between them, so each test uses its own
	 * file names to stay independent of order.
	 */
	static HttpTransferServer server;
	static File home;
	static int httpPort, httpsPort;

	/** The exchange servlet with a request callback that answers like 005's ServiceRequestCallBack. */
	public static class EchoServlet extends ExchangeServlet {
		public EchoServlet() {
			// exchangeContext is inherited from ExchangeServlet; setting the callback in the
			// constructor installs it before the servlet can serve anything.
			exchangeContext.setDataEntityRequestCallBack(new IDataEntityRequestCallBack() {
				public IDataEntity request(IDataEntity data, HandlerContext hc) throws Exception {
					ExchangeDataEntity ack = new ExchangeDataEntity();
					// For _IN_SERVER "hello" the reply carries _OUT_SERVER "echo:hello", which
					// binaryDataCall checks.
					ack.putParameter("_OUT_SERVER", "echo:" + ExchangeDataEntity.valueOf(data).getParameter("_IN_SERVER"));
					return ack;
				}
			});
		}
	}

	@BeforeClass
	public static void start() throws Exception {
		home = tmp.newFolder("home");
		httpPort = freePort();
		httpsPort = freePort();
		String keystore = new File(tmp.getRoot(), "server.keystore").getPath();
		// Going through the same config as main gives the server under test the /exchange mapping,
		// the system properties and a created keystore.
		HttpServerConfig config = TransferServerMain.config(new String[] { "" + httpPort, "" + httpsPort,
				home.getPath(), keystore, "server-secret" });
		config.addServlet("echo", new ServletInfo("echo", "/echo/*", EchoServlet.class.getName()));
		server = new HttpTransferServer(config);
		assertTrue(server.start());
	}

	@AfterClass
	public static void stop() {
		server.stop();
	}

	/**
	 * Port 0 lets the system choose a free port. The socket is closed at once so the number can be
	 * bound by the server, or used as a port with no listener.
	 */
	static int freePort() throws Exception {
		ServerSocket s = new ServerSocket(0);
		int port = s.getLocalPort();
		s.close();
		return port;
	}

	static String url(String path) {
		return "http://127.0.0.1:" + httpPort + path;
	}

	/** A client whose keystore is a fresh one in the temporary folder. */
	static ExchangeClient client(ExchangeClient client) throws Exception {
		// newFile only reserves a unique name. The file is deleted because createKeyStore does
		// nothing for an existing path and would leave an empty file instead of a keystore.
		File ks = tmp.newFile();
		ks.delete();
		client.getExchangeContext().setClientKeystore(ks.getPath());
		TransferServerMain.createKeyStore(ks.getPath(), client.getExchangeContext().getClientKeystorePws());
		return client;
	}

	static File randomFile(String name, int size) throws Exception {
		byte[] b = new byte[size];
		// Seeding Random with the size makes the contents repeatable; each 300000-byte file holds
		// the same bytes on every run.
		new Random(size).nextBytes(b);
		File f = new File(tmp.newFolder(), name);
		FileUtils.writeByteArrayToFile(f, b);
		return f;
	}

	static void assertSameBytes(File expected, File actual) throws Exception {
		assertTrue(actual + " missing", actual.isFile());
		assertTrue(Arrays.equals(FileUtils.readFileToByteArray(expected), FileUtils.readFileToByteArray(actual)));
	}

	@Test
	public void connectTest() throws Exception {
		assertTrue(client(new ExchangeClient(url("/exchange"))).isConnectAble());
		// A port just freed has no listener, so isConnectAble must report false rather than throw.
		assertFalse(client(new ExchangeClient("http://127.0.0.1:" + freePort() + "/exchange")).isConnectAble());
	}

	@Test
	public void uploadStoresResumesAndKeepsCopies() throws Exception {
		ExchangeClient client = client(new ExchangeClient(url("/exchange")));
		File local = randomFile("up.bin", 300000);
		client.transferData(local.getPath());
		assertSameBytes(local, new File(home, "up.bin"));

		// A second upload of the same name is kept beside the first.
		client.transferData(local.getPath());
		// The second upload of up.bin is stored under a name that starts with copy_ and ends with
		// _up.bin, while up.bin keeps the first upload's bytes.
		String[] copies = home.list((dir, name) -> name.endsWith("_up.bin"));
		assertEquals("copy_", copies[0].substring(0, 5));
		assertSameBytes(local, new File(home, copies[0]));
		assertSameBytes(local, new File(home, "up.bin"));

		// The server holds the first 100000 bytes of an upload that was cut off: only the rest is sent.
		File part = randomFile("part.bin", 200000);
		// The first 100000 of the 200000 bytes go into part.bin.receiving, the name under which
		// the server keeps an unfinished part.bin.
		RandomAccessFile raf = new RandomAccessFile(new File(home, "part.bin.receiving"), "rw");
		raf.write(FileUtils.readFileToByteArray(part), 0, 100000);
		raf.close();
		final ITransferData[] sent = new ITransferData[1];
		// The replacement context records the last transfer data it builds, so the test can
		// measure how much was actually sent.
		client.setExchangeContext(new ExchangeContext(client.getExchangeContext()) {
			public ITransferData getTransferData() throws Exception {
				return sent[0] = super.getTransferData();
			}
		});
		client.transferData(part.getPath());
		assertSameBytes(part, new File(home, "part.bin"));
		// A size under 110000 means only about the missing 100000 bytes went out plus overhead;
		// resending all 200000 bytes would fail this check.
		assertTrue(sent[0].size() < 110000);
	}

	@Test
	public void sendIntoSubFolderReportsThePathInIt() throws Exception {
		ExchangeClient client = client(new ExchangeClient(url("/exchange")));
		File local = randomFile("x.bin", 5000);
		// The arguments are the file, the stored name and a folder, so the file ends up as
		// sub/x.bin under home.
		client.send(local, "x.bin", "sub");
		assertSameBytes(local, new File(home, "sub/x.bin"));

		ExchangeFile again = new ExchangeFile(local);
		// Sending again under the name sub/x.bin clashes with the file just stored. The FileInfo
		// in the response then names the kept copy, inside sub, starting with copy_ and using the
		// platform's separator.
		again.setName("sub/x.bin");
		ExchangeResponse response = client.doAction(new TransferFileAction(again));
		String name = ((FileInfo) response.getDataInfo(FileInfo.class)).getName();
		assertTrue(name, name.startsWith("sub" + File.separator + "copy_"));
		assertSameBytes(local, new File(home, name));
	}

	@Test
	public void serverFileInfo() throws Exception {
		ExchangeClient client = client(new ExchangeClient(url("/exchange")));
		// Only a .receiving file exists for info.txt. The server reports its 7 bytes ("partial")
		// and its MD5, so an unfinished file is what gets described.
		FileUtils.writeStringToFile(new File(home, "info.txt.receiving"), "partial", "utf-8");
		FileInfo info = serverInfo(client, "info.txt");
		assertEquals(7, info.getSize());
		assertEquals(new com.zennotec.summer.component.dataexchange.core.util.MD5().getFileMD5String(
				new File(home, "info.txt.receiving").getPath()), info.getDigest());
		// A name with no file on the server still gets an OK response, as serverInfo asserts, but
		// with size -1.
		assertEquals(-1, serverInfo(client, "missing.txt").getSize());
	}

	private FileInfo serverInfo(ExchangeClient client, String name) throws Exception {
		FileInfo local = new FileInfo();
		local.setName(name);
		local.setDigestType(DigestType.MD5);
		ExchangeResponse response = client.doAction(new ServerFileInfoAction(local));
		assertTrue(response.isOk());
		return (FileInfo) response.getDataInfo(FileInfo.class);
	}

	@Test
	public void download() throws Exception {
		ExchangeClient client = client(new ExchangeClient(url("/exchange")));
		File remote = randomFile("down.bin", 250000);
		new File(home, "dl").mkdir();
		FileUtils.copyFile(remote, new File(home, "dl/down.bin"));
		File local = new File(tmp.newFolder(), "got.bin");
		// The arguments are the remote folder, the remote name and the local path, so dl/down.bin
		// in home becomes got.bin.
		client.receive("dl", "down.bin", local.getPath());
		assertSameBytes(remote, local);
	}

	@Test
	public void downloadKeepsTheOutSpeedAndEndsAgainAtItsEnd() throws Exception {
		ExchangeClient client = client(new ExchangeClient(url("/exchange")));
		File remote = randomFile("slow.bin", 250000);
		FileUtils.copyFile(remote, new File(home, "slow.bin"));
		final byte[][] got = new byte[1][];
		// By the comment below, 50 means 50 k per second. The 250000 bytes then span about five
		// such blocks, so the 2000 ms floor is loose.
		client.getExchangeContext().setOutSpeed(50);
		client.getExchangeContext().setFeedBackReceiveFileHandlerCallback(new IFeedBackReceiveFileHandlerCallback() {
			public void handler(ReceiveFileInfo data, InputStream isin, HandlerContext hc) throws Exception {
				got[0] = IOUtils.toByteArray(isin);
				// After all bytes are read, another read must still return -1, so the stream ends
				// exactly at the file's end.
				assertEquals(-1, isin.read());
			}
		});
		long start = System.currentTimeMillis();
		client.receive("", "slow.bin", null);
		// 50 k per second: each 50 k after the first waits about a second.
		assertTrue(System.currentTimeMillis() - start >= 2000);
		assertTrue(Arrays.equals(FileUtils.readFileToByteArray(remote), got[0]));
	}

	@Test
	public void binaryDataCall() throws Exception {
		ExchangeClient client = client(new ExchangeClient(url("/echo")));
		ExchangeDataEntity request = new ExchangeDataEntity();
		request.putParameter("_IN_SERVER", "hello");
		final String[] answer = new String[1];
		// The response callback has run by the time transferData returns, because answer[0] is
		// checked right after.
		client.transferData(request, new IDataEntityResponseCallBack() {
			public void response(IDataEntity data, HandlerContext hc) throws Exception {
				answer[0] = ExchangeDataEntity.valueOf(data).getParameter("_OUT_SERVER").toString();
			}
		});
		assertEquals("echo:hello", answer[0]);
	}

	@Test
	public void httpsAfterFetchingTheCertificate() throws Exception {
		String ip = SystemUtil.getLocalhostIp();
		// The first URL uses HTTPS on the host's own address and the second is plain HTTP on
		// loopback. Once isConnectAble succeeds, the client keystore must hold a certificate
		// stored under that address.
		ExchangeClient client = client(new ExchangeClient("https://" + ip + ":" + httpsPort + "/exchange", url("/exchange")));
		assertTrue(client.isConnectAble());
		ExchangeContext ctx = client.getExchangeContext();
		assertTrue(CertificateUtil.isContainCert(ip, ctx.getClientKeystore(), ctx.getClientKeystorePws()));

		File local = randomFile("secure.bin", 100000);
		client.transferData(local.getPath());
		assertSameBytes(local, new File(home, "secure.bin"));
		File back = new File(tmp.newFolder(), "back.bin");
		// An empty folder reads straight from home.
		client.receive("", "secure.bin", back.getPath());
		assertSameBytes(local, back);
	}

	@Test
	public void aCertificateReplyArrivingAsARequestIsNotTrusted() throws Exception {
		ExchangeContext ctx = client(new ExchangeClient(url("/exchange"))).getExchangeContext();
		// Giving the client context the server keystore lets ExchangeServer run in-process,
		// without the HTTP server.
		ctx.setServerKeystore(new File(tmp.getRoot(), "server.keystore").getPath());
		ctx.setServerKeystorePws("server-secret");
		ByteArrayOutputStream reply = new ByteArrayOutputStream();
		new ExchangeServer(ctx).process(new ApplySSLCertAction().getData(ctx).getInputStream(), reply, "127.0.0.1");
		try {
			// The server's certificate reply, fed back as a new request, must raise
			// HandlerException and must leave the client keystore without the certificate.
			new ExchangeServer(ctx).process(new ByteArrayInputStream(reply.toByteArray()), new ByteArrayOutputStream(), "127.0.0.1");
			fail();
		} catch (HandlerException expected) {
		}
		assertFalse(CertificateUtil.isContainCert(SystemUtil.getLocalhostIp(), ctx.getClientKeystore(), ctx.getClientKeystorePws()));
	}

	@Test
	public void buildCertAddsTheServerCertificate() throws Exception {
		File ks = new File(tmp.newFolder(), "bc.keystore");
		File log = new File(ks.getParentFile(), "bc.log");
		TransferServerMain.createKeyStore(ks.getPath(), "pw");
		// BuildCert takes a keystore path, a password and a log path. Success is judged from the
		// log text and from the keystore then holding CertificateUtil.serverKeyName.
		BuildCert.main(new String[] { ks.getPath(), "pw", log.getPath() });
		assertTrue(FileUtils.readFileToString(log, "utf-8").contains("-check sucessfull!"));
		assertTrue(CertificateUtil.isContainCert(CertificateUtil.serverKeyName, ks.getPath(), "pw"));
	}
}

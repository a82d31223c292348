/*
 * Runs three platforms. A and B have offline destinations to each other, poll their offline
 * receive folders every second and start with the disk listener and device library on. C keeps its
 * defaults so that the library can be loaded later by its button. The devicehost.media property
 * points at a folder whose subfolders are listed as disks: usb1 as FLASH and cd1 as CD. Packages
 * are counted with OffLinePackage.list. Tests that change disk or transfer settings restore them,
 * because all tests share the platforms and the media folder.
 */
package com.zennotec.summer.component.exchange;

import static com.zennotec.summer.component.exchange.Platform.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zennotec.exchangeplatform.platformtask.TaskStatus;
import com.zennotec.transferplatform.offline.OffLinePackage;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Offline transfer and the disk ferry as the web apps join them: A sends to its offline destination B,
 * the packages go over the stand-in disks (folders under devicehost.media) to B's offline receive folder,
 * B's receiver r1 takes the data and its acknowledgment goes back to A the same way.
 */
public class OffLineFerryWebTest {
	private static final String T = "TransferClientService";
	private static final File MEDIA = new File("target/test-offline/media");
	private static Platform a, b, c;

	@BeforeClass
	public static void start() throws Exception {
		// The media folder is emptied and the property is set before any platform starts, so only
		// usb1 and cd1 exist as disks at start-up.
		FileUtils.deleteQuietly(MEDIA);
		new File(MEDIA, "usb1").mkdirs();
		new File(MEDIA, "cd1").mkdirs();
		System.setProperty("devicehost.media", MEDIA.getPath());
		a = new Platform("A", new File("target/test-offline/A"));
		b = new Platform("B", new File("target/test-offline/B"));
		c = new Platform("C", new File("target/test-offline/C"));
		// Both directions are offline, so B's acknowledgment returns to A by disk as well.
		a.destination(b).set("Destination.xml", "<type>auto</type>", "<type>offline</type>");
		b.destination(a).set("Destination.xml", "<type>auto</type>", "<type>offline</type>");
		b.set("DataUser.xml", "<receiver/>", "<receiver><item>r1</item></receiver>");
		for (Platform p : new Platform[] { a, b }) {
			p.set("TransferSystem.xml", "<offLineReceive>false<", "<offLineReceive>true<");
			p.set("TransferSystem.xml", "<offLineReceiveTimeInterval>60<", "<offLineReceiveTimeInterval>1<");
			p.set("Disk.xml", "<listenerOpen>false<", "<listenerOpen>true<");
			p.set("Disk.xml", "<isStartUpLoadLib>false<", "<isStartUpLoadLib>true<");
			p.start();
		}
		c.start();
	}

	@AfterClass
	public static void stop() throws Exception {
		for (Platform p : new Platform[] { a, b, c }) {
			p.stop();
		}
		// Clearing the property keeps it from leaking into other tests in the same JVM.
		System.clearProperty("devicehost.media");
	}

	/**
	 * Later steps read the new package from A's offline send folder for B once this returns.
	 */
	private static int sendAndWait(String data) throws Exception {
		int task = (Integer) a.soap(T, "SendData", data, "B", "r1", "");
		a.awaitSendStatus(task, TaskStatus.SENT);
		return task;
	}

	private static List<File> packages(File dir) {
		return OffLinePackage.list(dir);
	}

	/**
	 * The condition needs the exact count, not a minimum, and first needs the folder to exist.
	 */
	private static void awaitPackages(final File dir, final int count) throws Exception {
		await(new Callable<Boolean>() {
			public Boolean call() {
				return dir.isDirectory() && packages(dir).size() == count;
			}
		});
	}

	private static String disk(String name) {
		return new File(MEDIA, name).getAbsolutePath();
	}

	/**
	 * The write and read buttons take no disk argument, so the working disk is set first.
	 */
	private static JSONObject ferry(Platform p, String button, String disk) throws Exception {
		p.console("Cpjkpz", "method", "btnSetWorkDisk_onClickServer", "disk", disk);
		return p.consoleJson("Cpjkpz", "method", button + "_onClickServer");
	}

	/**
	 * maxSize is in bytes, since the CD test derives it from file lengths; 4294967296 (2^32) is
	 * the large value the tests restore afterwards.
	 */
	private static String applyDisk(Platform p, String maxSize) throws Exception {
		return p.console("Cpjkpz", "method", "btnDiskConfigApply_onClickServer", "listenerOpen", "true", "autoCopy", "false",
				"lightDiskMaxSize", maxSize, "isLoadLib", "true");
	}

	@Test
	public void settingsAreShownAgainAfterARestartAndAWorkingDiskIsChosen() throws Exception {
		assertTrue(applyDisk(b, "123456789").contains("\"ok\":\"true\""));
		JSONObject shown = settings(b);
		assertEquals(123456789, shown.getLong("lightDiskMaxSize"));
		assertTrue(shown.toString(), shown.getBoolean("listenerOpen") && !shown.getBoolean("autoCopy") && shown.getBoolean("isLoadLib"));
		b.stop();
		b.start();
		// Equality after the restart shows that the applied settings were stored, not only held in
		// memory.
		assertEquals(shown, settings(b));
		String disks = b.console("Cpjkpz", "method", "validDiskList_dynamicData");
		assertTrue(disks, disks.contains("[\"盘符[" + disk("usb1") + "]类型[FLASH]\",\"" + disk("usb1") + "\"]")
				&& disks.contains("[\"盘符[" + disk("cd1") + "]类型[CD]\",\"" + disk("cd1") + "\"]"));

		String set = b.console("Cpjkpz", "method", "btnSetWorkDisk_onClickServer", "disk", disk("cd1"));
		assertTrue(set, set.contains("设置当前工作设备盘符[" + disk("cd1") + "]类型[CD]"));
		assertTrue(b.console("Cpjkpz", "method", "ds_rs1").contains("\"validDiskList\":\"" + disk("cd1") + "\""));
		// An empty disk value clears the working disk, which then drops out of the page data.
		assertTrue(b.console("Cpjkpz", "method", "btnSetWorkDisk_onClickServer", "disk", "").contains("清空当前工作设备"));
		assertFalse(b.console("Cpjkpz", "method", "ds_rs1").contains(disk("cd1")));
		// The large limit is put back so that later writes are not cut short.
		applyDisk(b, "4294967296");
	}

	private static JSONObject settings(Platform p) throws Exception {
		JSONObject row = JSONArray.fromObject(p.console("Cpjkpz", "method", "ds_rs1")).getJSONObject(0);
		// validDiskList follows the current working disk rather than the saved settings, so it is
		// left out of the comparison.
		row.remove("validDiskList");
		return row;
	}

	@Test
	public void manualFerryCarriesTheDataAndBringsTheAcknowledgmentBack() throws Exception {
		int first = sendAndWait("ferried 1");
		int second = sendAndWait("ferried 2");
		assertEquals("写入设备成功", ferry(a, "btnWriteDisk", disk("usb1")).getString("msg"));
		// On the disk, packages sit in a subfolder named after the destination, here B.
		assertEquals(2, packages(new File(MEDIA, "usb1/B")).size());
		assertEquals("读入平台成功", ferry(b, "btnReadFromDisk", disk("usb1")).getString("msg"));
		String id1 = b.awaitData("r1", "ferried 1");
		String id2 = b.awaitData("r1", "ferried 2");
		assertEquals("A", JSONObject.fromObject(b.soap(T, "GetDataHeaderById", id1)).getString("srcDomain"));

		assertEquals(0, b.soap(T, "ReceiveAck", id1));
		assertEquals(0, b.soap(T, "ReceiveAck", id2));
		// B's acknowledgment packages for A must be in B's send folder before they are ferried
		// back.
		awaitPackages(new File(b.home, "transfer/offline/send/A"), 2);
		ferry(b, "btnWriteDisk", disk("usb1"));
		ferry(a, "btnReadFromDisk", disk("usb1"));
		for (final int task : new int[] { first, second }) {
			await(new Callable<Boolean>() {
				public Boolean call() throws Exception {
					return Integer.valueOf(TaskStatus.FINISHED).equals(a.soap(T, "getSendStatus", task));
				}
			});
		}
	}

	@Test
	public void automaticFerryMovesThePackagesOfAnInsertedDisk() throws Exception {
		JSONObject started = a.consoleJson("Cpjkpz", "method", "btnCanWorkOpera_onClickServer", "opera", "start");
		assertEquals("自动摆渡开启成功", started.getString("msg"));
		try {
			sendAndWait("automatic");
			// While automatic ferrying runs, a manual write is refused.
			assertEquals("请先切换到手动模式", ferry(a, "btnWriteDisk", disk("usb1")).getString("msg"));
			// A new usb2 folder acts as an inserted disk. A's package must move onto it and leave
			// A's send folder empty.
			assertTrue(new File(MEDIA, "usb2").mkdir());
			awaitPackages(new File(MEDIA, "usb2/B"), 1);
			assertTrue(packages(new File(a.home, "transfer/offline/send/B")).isEmpty());
		} finally {
			a.console("Cpjkpz", "method", "btnCanWorkOpera_onClickServer", "opera", "stop");
		}
		assertEquals("自动摆渡(手动摆渡)", a.consoleJson("Cpjkpz", "method", "btnCanWorkOpera_onShow").getString("text"));
		// B switched to automatic reads the package from the disk and delivers it to r1.
		b.console("Cpjkpz", "method", "btnCanWorkOpera_onClickServer", "opera", "start");
		try {
			b.awaitData("r1", "automatic");
		} finally {
			b.console("Cpjkpz", "method", "btnCanWorkOpera_onClickServer", "opera", "stop");
		}
	}

	@Test
	public void packageWithoutItsMd5IsTakenOnlyWhenIgnoredAndOneWithAWrongMd5Never() throws Exception {
		File receive = new File(b.home, "transfer/offline/receive");
		File send = new File(a.home, "transfer/offline/send/B");
		sendAndWait("no md5");
		File noMd5 = packages(send).get(0);
		// The first package loses its checksum file before it is moved into B's receive folder.
		FileUtils.forceDelete(new File(noMd5.getPath() + ".md5"));
		FileUtils.moveFileToDirectory(noMd5, receive, true);
		sendAndWait("wrong md5");
		File wrong = packages(send).get(0);
		// The second package gets a fixed checksum value in place of the one written for it.
		FileUtils.writeStringToFile(new File(wrong.getPath() + ".md5"), "0123456789abcdef0123456789abcdef", "UTF-8");
		FileUtils.moveFileToDirectory(new File(wrong.getPath() + ".md5"), receive, true);
		FileUtils.moveFileToDirectory(wrong, receive, true);
		// 2500 ms covers more than two receive polls at 1 s. Both packages are still there
		// afterwards, so neither was taken.
		Thread.sleep(2500);
		assertEquals(2, packages(receive).size());

		// The current transfer settings are read so that applyTransfer can send them back
		// unchanged except for the ignore flag.
		JSONObject settings = JSONArray.fromObject(b.console("Cspz", "method", "ds_rs1")).getJSONObject(0);
		try {
			assertTrue(applyTransfer(settings, "true").contains("\"ok\":\"true\""));
			b.awaitData("r1", "no md5");
			// The extra wait gives the wrong-checksum package more polls, and it must still be the
			// only package left.
			Thread.sleep(1500);
			assertEquals(wrong.getName(), packages(receive).get(0).getName());
		} finally {
			// The cleanup turns the flag off again and empties the receive folder for later tests.
			applyTransfer(settings, "false");
			FileUtils.cleanDirectory(receive);
		}
	}

	private static String applyTransfer(JSONObject settings, String ignoreNoMd5) throws Exception {
		List<String> params = new ArrayList<String>();
		params.add("method");
		params.add("btnTransferApply_onClickServer");
		// Each key of the settings row becomes a name-value pair after the method pair; only
		// isIgnoreOffLineReceiveFileNoMd5 takes the given value.
		for (Iterator<?> it = settings.keys(); it.hasNext();) {
			String key = (String) it.next();
			params.add(key);
			params.add(key.equals("isIgnoreOffLineReceiveFileNoMd5") ? ignoreNoMd5 : settings.getString(key));
		}
		return b.console("Cspz", params.toArray(new String[params.size()]));
	}

	@Test
	public void cdTakesNoMorePackagesThanItsMaximumSize() throws Exception {
		sendAndWait("cd 1");
		sendAndWait("cd 2");
		File send = new File(a.home, "transfer/offline/send/B");
		// both is the total size of the two packages and their checksum files. A limit of both-1
		// lets only one pair fit: with two 1000-byte pairs, both is 2000 and the limit is 1999.
		long both = 0;
		for (File p : packages(send)) {
			both += p.length() + new File(p.getPath() + ".md5").length();
		}
		assertTrue(new File(MEDIA, "cd2").mkdir());
		applyDisk(a, "" + (both - 1));
		try {
			assertEquals("写入设备成功", ferry(a, "btnWriteDisk", disk("cd2")).getString("msg"));
			assertEquals(1, packages(new File(MEDIA, "cd2/B")).size());
			assertEquals(1, packages(send).size());
		} finally {
			applyDisk(a, "4294967296");
		}
		// With the large limit back, a second write adds the remaining package, making two on cd2.
		ferry(a, "btnWriteDisk", disk("cd2"));
		assertEquals(2, packages(new File(MEDIA, "cd2/B")).size());
	}

	@Test
	public void deviceLibraryIsLoadedByTheButtonAndTellsWhatItDoesNotSupport() throws Exception {
		// C did not load the device library at start-up, so it reports both disk kinds as
		// unsupported and lists no disks.
		String before = c.consoleJson("Cpjkpz", "method", "deviceMsg_onShow").getString("value");
		assertTrue(before, before.contains("不支持光盘摆渡") && before.contains("不支持U盘摆渡"));
		assertEquals("[]", c.console("Cpjkpz", "method", "validDiskList_dynamicData"));
		// devicehost.types limits the loaded library to FLASH, so afterwards usb1 is listed and
		// cd1 is not; the property is cleared in finally.
		System.setProperty("devicehost.types", "FLASH");
		try {
			assertEquals("加载成功", c.consoleJson("Cpjkpz", "method", "btnLoadLib_onClickServer").getString("msg"));
		} finally {
			System.clearProperty("devicehost.types");
		}
		String after = c.consoleJson("Cpjkpz", "method", "deviceMsg_onShow").getString("value");
		assertTrue(after, after.contains("不支持光盘摆渡") && !after.contains("U盘"));
		String disks = c.console("Cpjkpz", "method", "validDiskList_dynamicData");
		assertTrue(disks, disks.contains(disk("usb1")) && !disks.contains(disk("cd1")));
	}
}

/*
 * Moves offline packages between this machine and one medium. write() fills per-destination
 * folders on the medium from the offline send folder, and read() empties this platform's folder
 * into the offline receive folder. Both first ask DiskManager whether the root is still reported.
 */
package com.zennotec.transferplatform.disk;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.config.platform.TransferSystemConfig;
import com.zennotec.transferplatform.offline.OffLinePackage;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;

/**
 * 设备库报告的一个介质. 介质上每个目的平台一个目录(以其域名命名): 写入时离线发送目录下各目的地的
 * 数据包移到介质上同名的目录, 光盘上的内容不超过光盘最大容量(放不下的数据包留待下次);
 * 读入时介质上本平台目录中的数据包移到离线接收目录.
 */
class Disk implements IDisk, IDiskHandler {
	private final PlatformContext context;
	private final String root;
	private final DiskType type;

	Disk(PlatformContext context, String root, DiskType type) {
		this.context = context;
		this.root = root;
		this.type = type;
	}

	public String root() {
		return root;
	}

	public DiskType type() {
		return type;
	}

	public IDiskHandler handler() {
		return this;
	}

	/**
	 * 介质的根目录; 介质已不在时抛出 IOException
	 */
	private File present() throws IOException {
		// Presence is decided by matching the root string against the media the device library
		// reports now, not by looking at the file system.
		for (IDisk d : context.getDiskManager().getValidDisks()) {
			if (d.root().equals(root)) {
				return new File(root);
			}
		}
		throw new IOException("Disk " + root + " not present");
	}

	public void write() throws Exception {
		File disk = present();
		TransferSystemConfig c = context.localConfig().getTransferSystemConfig();
		File[] dests = c.resolve(c.getOfflineSendDataDir()).listFiles();
		// For a CD, free space is the configured maximum minus what is already on the medium: with
		// 700 and 650 used, 50 remain, so a package of 60 is skipped while a later one of 40 still
		// moves. Other types have no limit.
		long free = type == DiskType.CD ? context.localConfig().getDiskConfig().getLightDiskMaxSize()
				- FileUtils.sizeOfDirectory(disk) : Long.MAX_VALUE;
		for (int i = 0; dests != null && i < dests.length; i++) {
			for (File pkg : OffLinePackage.list(dests[i])) {
				long size = OffLinePackage.size(pkg);
				if (size <= free) {
					OffLinePackage.move(pkg, new File(disk, dests[i].getName()));
					free -= size;
				}
			}
		}
	}

	public void read() throws Exception {
		File dir = new File(present(), context.localConfig().getDestConfig().getDomain());
		TransferSystemConfig c = context.localConfig().getTransferSystemConfig();
		for (File pkg : OffLinePackage.list(dir)) {
			OffLinePackage.move(pkg, c.resolve(c.getOfflineReceiveDataDir()));
		}
	}
}

/*
 * Holds the manual working disk and runs automatic ferrying: while canWork is set, each inserted
 * medium is queued on one worker thread that writes to it and then reads from it. start() sets the
 * flag and queues the media already reported, and DeviceListener calls inserted() for later ones.
 * stop() only clears the flag, so ferries already queued still run.
 */
package com.zennotec.transferplatform.disk;

import com.zennotec.PlatformContext;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.log4j.Logger;

/**
 * 磁盘摆渡: 有效介质(设备库报告的光盘和U盘), 当前工作介质(手动摆渡时读写的介质), 自动摆渡.
 * 自动摆渡时(start() 到 stop()), 开启时已插入的介质和其后设备监听发现插入的介质依次先写入后读入.
 */
public class DiskManager {
	private static final Logger LOG = Logger.getLogger(DiskManager.class);

	private final PlatformContext context;
	/**
	 * A single thread, so media are ferried one at a time in queue order; destroy() interrupts the
	 * running ferry and drops the queued ones.
	 */
	private final ExecutorService ferry = Executors.newSingleThreadExecutor();
	private volatile IDisk currentWorkingDisk;
	private volatile boolean canWork;

	public DiskManager(PlatformContext context) {
		this.context = context;
	}

	public List<IDisk> getValidDisks() {
		return context.getDeviceListener().disks();
	}

	public IDisk getCurrentWorkingDisk() {
		return currentWorkingDisk;
	}

	public String getCurrentWorkingDiskRoot() {
		IDisk disk = currentWorkingDisk;
		return disk == null ? null : disk.root();
	}

	public void setCurrentWorkingDisk(IDisk disk) {
		currentWorkingDisk = disk;
	}

	public void removeCurrentWorkingDisk() {
		currentWorkingDisk = null;
	}

	public void start() {
		canWork = true;
		for (IDisk disk : getValidDisks()) {
			inserted(disk);
		}
	}

	public void stop() {
		canWork = false;
	}

	public boolean isCanWork() {
		return canWork;
	}

	public boolean isSuportCDDisk() {
		return context.getDeviceListener().supports(DiskType.CD);
	}

	public boolean isSuportFlashDisk() {
		return context.getDeviceListener().supports(DiskType.FLASH);
	}

	/**
	 * 介质插入: 自动摆渡时写入后读入
	 */
	void inserted(final IDisk disk) {
		if (!canWork) {
			return;
		}
		ferry.execute(new Runnable() {
			public void run() {
				try {
					disk.handler().write();
					disk.handler().read();
				} catch (Exception e) {
					LOG.warn("Disk " + disk.root() + " ferry failed: " + e);
				}
			}
		});
	}

	public void destroy() {
		ferry.shutdownNow();
	}
}

/*
 * Detects newly inserted removable media and passes them to DiskManager. load() opens the device
 * library and records the roots already present, start() optionally loads it and optionally starts
 * automatic ferrying, then runs look() every second on a daemon timer. look() reports each root
 * missing from the previous set, then replaces the set, so a medium taken out and put back is
 * reported again.
 */
package com.zennotec.transferplatform.disk;

import com.zennotec.PlatformContext;
import com.zennotec.devicehost.DeviceHost;
import com.zennotec.exchangeplatform.config.platform.DiskConfig;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.log4j.Logger;

/**
 * 设备监听: 加载设备库(load(), 平台启动时按 isStartUpLoadLib 加载), 设备库报告的介质; 监听打开时
 * (listenerOpen) 每秒查看介质, 新插入的介质交给磁盘摆渡.
 */
public class DeviceListener {
	private static final Logger LOG = Logger.getLogger(DeviceListener.class);

	private final PlatformContext context;
	/**
	 * Volatile because disks() and supports() read it without the lock; it stays null until a load
	 * succeeds, and disks() is empty until then.
	 */
	private volatile DeviceHost host;
	private Set<String> present = new HashSet<String>();
	private Timer timer;

	public DeviceListener(PlatformContext context) {
		this.context = context;
	}

	/**
	 * 加载设备库; 此时已插入的介质不算新插入
	 */
	public synchronized void load() {
		DeviceHost h = DeviceHost.open();
		present.clear();
		for (IDisk disk : disks(h)) {
			present.add(disk.root());
		}
		// The host is published only after the set is filled; if open() throws, the old host and
		// set stay as they were.
		host = h;
		LOG.info("Device library loaded");
	}

	/**
	 * 平台启动: 按磁盘摆渡配置加载设备库和开启自动摆渡, 开始监听
	 */
	public synchronized void start() {
		DiskConfig c = context.localConfig().getDiskConfig();
		if (c.getIsStartUpLoadLib()) {
			try {
				// A failed load is only logged, and listening still starts.
				load();
			} catch (Throwable e) {
				LOG.warn("Device library can not be loaded: " + e);
			}
		}
		if (c.getAutoCopy()) {
			context.getDiskManager().start();
		}
		timer = new Timer("DeviceListener", true);
		// Errors are caught inside the task because an uncaught one would end the Timer thread and
		// every later look.
		timer.schedule(new TimerTask() {
			public void run() {
				try {
					look();
				} catch (Throwable e) {
					LOG.warn("Device listening failed: " + e);
				}
			}
		}, 1000, 1000);
	}

	public synchronized void stop() {
		if (timer != null) {
			timer.cancel();
		}
	}

	synchronized void look() {
		// While listening is off the set is not updated, so media inserted meanwhile count as new
		// once it is back on.
		if (!context.localConfig().getDiskConfig().getListenerOpen()) {
			return;
		}
		Set<String> now = new HashSet<String>();
		for (IDisk disk : disks()) {
			now.add(disk.root());
			if (!present.contains(disk.root())) {
				context.getDiskManager().inserted(disk);
			}
		}
		present = now;
	}

	/**
	 * 设备库报告的介质; 未加载时没有
	 */
	List<IDisk> disks() {
		return disks(host);
	}

	private List<IDisk> disks(DeviceHost h) {
		List<IDisk> list = new ArrayList<IDisk>();
		if (h != null) {
			for (String[] m : h.media()) {
				// The first element is taken as the root and the second as the type name; a name
				// other than CD or FLASH makes valueOf throw, which fails the whole list.
				list.add(new Disk(context, m[0], DiskType.valueOf(m[1])));
			}
		}
		return list;
	}

	boolean supports(DiskType type) {
		DeviceHost h = host;
		return h != null && h.supports(type.toString());
	}
}

package com.zennotec.summer.example;

import com.zennotec.summer.util.cache.AbstractCacheImpl;

/**
 * 示例应用的缓存: 记录载入次数, 供DistributeSyncMemoryServlet重新载入
 */
public class ExampleCache extends AbstractCacheImpl {

	private int loads = 0;

	public synchronized void init() {
		loads++;
	}

	public void reload() {
		init();
	}

	public synchronized int getLoads() {
		return loads;
	}
}

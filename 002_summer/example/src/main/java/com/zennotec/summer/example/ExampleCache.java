/*
 * Holds an in-memory list of case titles and a load counter. All methods except reload synchronize
 * on the instance. reload only re-runs init, which counts one more load without clearing the
 * cases.
 */
package com.zennotec.summer.example;

import com.zennotec.summer.util.cache.AbstractCacheImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 示例应用的缓存: 保存的案件(CaseLogic), 记录载入次数, 供DistributeSyncMemoryServlet重新载入;
 * 写方法addCase/removeCase之后其他节点重新载入(DistributionCacheProxy)
 */
public class ExampleCache extends AbstractCacheImpl {

	private int loads = 0;

	private final List cases = new ArrayList();

	public synchronized List getCases() {
		// Returns a copy, so callers can iterate over it outside the lock while other threads add
		// or remove titles.
		return new ArrayList(cases);
	}

	public synchronized void addCase(String title) {
		cases.add(title);
	}

	public synchronized boolean removeCase(String title) {
		return cases.remove(title);
	}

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

package com.zennotec.artery.util.hiloid;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stand-in for the Artery form engine (host program): one id sequence per key (table name), kept
 * in memory and started from the clock, so that ids stay apart across restarts.
 */
public class IDGenFactory {

	private static final ConcurrentMap<String, AtomicLong> keys = new ConcurrentHashMap<String, AtomicLong>();

	public static long getIDByKey(String key) {
		AtomicLong seq = keys.get(key);
		if (seq == null) {
			keys.putIfAbsent(key, new AtomicLong(System.currentTimeMillis() * 1000));
			seq = keys.get(key);
		}
		return seq.incrementAndGet();
	}
}

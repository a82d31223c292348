/*
 * Maps the two event ids to display names through a static table. getName returns a fixed
 * unknown-event name for any other id, so callers never get null.
 */
package com.zennotec.exchangeplatform.event;

import java.util.HashMap;
import java.util.Map;

/**
 * 平台事件编号及其名称
 */
public class EPEventID {

	/** 远程平台的数据交换请求 */
	public static final int DATA_EXCHANGE_REQUEST = 0x0100000F;

	/** 通知计划的邮件 */
	public static final int NOTICE_MAIL = 0x01000010;

	private static final Map<Integer, String> NAMES = new HashMap<Integer, String>();
	static {
		NAMES.put(DATA_EXCHANGE_REQUEST, "数据交换请求");
		NAMES.put(NOTICE_MAIL, "通知计划邮件");
	}

	public static String getName(int id) {
		String name = NAMES.get(id);
		return name == null ? "未知事件" : name;
	}
}

package com.zennotec.exchangeplatform.status;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.common.CommonConst;

/**
 * 状态中心管理: 按平台(中心)配置的键给出其状态中心; 本地平台的键为 CommonConst.LOCAL_CENTER_NAME,
 * 没有状态中心的键给出 null
 */
public class StatusCenterManager {
	private final LocalStatusCenter local;

	public StatusCenterManager(PlatformContext context) {
		local = new LocalStatusCenter(context);
	}

	public IStatusCenter getStatusCenter(String key) {
		return CommonConst.LOCAL_CENTER_NAME.equals(key) ? local : null;
	}

	public LocalStatusCenter local() {
		return local;
	}
}

package com.zennotec.artery.service.plugin.util;

import com.zennotec.artery.ArteryBaseService;
import com.zennotec.artery.service.plugin.IPluginService;
import com.zennotec.artery.util.ArteryParamUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): looks the service up as the Spring bean "pluginService".
 */
public class ArteryPluginUtil {

	public static IPluginService getPluginService() {
		return (IPluginService) ArteryBaseService.getServiceByName("pluginService");
	}

	/** 选择树数据: the request parameter as a list of its values. */
	public static List getCascadeTree(String key) {
		Object v = ArteryParamUtil.get(key);
		if (v == null) {
			return new ArrayList();
		}
		return v instanceof String[] ? new ArrayList(Arrays.asList((String[]) v)) : new ArrayList(Arrays.asList(String.valueOf(v).split(",")));
	}
}

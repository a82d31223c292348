package com.zennotec.artery.service.subsys.util;

import com.zennotec.artery.ArteryBaseService;
import com.zennotec.artery.service.subsys.ISystemService;

/**
 * Stand-in for the Artery form engine (host program): looks the service up as the Spring bean "systemService".
 */
public class ArterySystemUtil {

	public static ISystemService getSystemService() {
		return (ISystemService) ArteryBaseService.getServiceByName("systemService");
	}
}

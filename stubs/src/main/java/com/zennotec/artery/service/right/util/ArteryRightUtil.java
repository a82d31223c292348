package com.zennotec.artery.service.right.util;

import com.zennotec.artery.ArteryBaseService;
import com.zennotec.artery.service.right.IRightService;

/**
 * Stand-in for the Artery form engine (host program): looks the service up as the Spring bean "rightService".
 */
public class ArteryRightUtil {

	public static IRightService getRightService() {
		return (IRightService) ArteryBaseService.getServiceByName("rightService");
	}
}

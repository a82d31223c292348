package com.zennotec.artery.service.normalcode.util;

import com.zennotec.artery.ArteryBaseService;
import com.zennotec.artery.service.normalcode.INormalCodeService;

/**
 * Stand-in for the Artery form engine (host program): looks the service up as the Spring bean "normalCodeService".
 */
public class ArteryNormalCodeUtil {

	public static INormalCodeService getNormalCodeService() {
		return (INormalCodeService) ArteryBaseService.getServiceByName("normalCodeService");
	}
}

package com.zennotec.artery.service.theme.util;

import com.zennotec.artery.ArteryBaseService;
import com.zennotec.artery.service.theme.IThemeService;

/**
 * Stand-in for the Artery form engine (host program): looks the service up as the Spring bean "themeService".
 */
public class ArteryThemeUtil {

	public static IThemeService getThemeService() {
		return (IThemeService) ArteryBaseService.getServiceByName("themeService");
	}
}

package com.zennotec.artery.services.config;

/**
 * Stand-in for the Artery form engine (host program): engine settings.
 */
public class ArteryConfigUtil {

	/** between the values of a multi-select field */
	public static String getMultiSelectSeparator() {
		return ",";
	}
}

package com.zennotec.artery.module.config;

/**
 * Stand-in for the Artery form engine (host program): the console screens' name for the engine
 * settings, handed on to services.config.ArteryConfigUtil.
 */
public class ArteryConfigUtil {

	public static String getMultiSelectSeparator() {
		return com.zennotec.artery.services.config.ArteryConfigUtil.getMultiSelectSeparator();
	}
}

package com.zennotec.artery.util;

/**
 * Stand-in for the Artery form engine (host program): the name the console screens use for
 * ArteryParamUtil, which does the work.
 */
public class ParamUtil {

	public static String getString(String key) {
		return ArteryParamUtil.getString(key);
	}

	@SuppressWarnings("unchecked")
	public static <T> T getPojo(Class<T> clazz, String name) {
		return (T) ArteryParamUtil.getPojo(clazz, name);
	}
}

package com.zennotec.artery.util;

/**
 * Stand-in for the Artery form engine (host program): file paths as web paths.
 */
public class ArteryRegexUtil {

	/** Back slashes become slashes and the path starts with one. */
	public static String convertPath2Web(String path) {
		String p = path.replace('\\', '/');
		return p.startsWith("/") ? p : "/" + p;
	}
}

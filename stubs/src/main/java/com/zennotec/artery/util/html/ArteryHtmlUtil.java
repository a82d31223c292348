package com.zennotec.artery.util.html;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * Stand-in for the Artery form engine (host program): text as HTML.
 */
public class ArteryHtmlUtil {

	/** Escapes the text; line breaks become &lt;br&gt;. */
	public static String toHtml(String text) {
		return StringEscapeUtils.escapeHtml(text).replace("\r\n", "<br>").replace("\n", "<br>");
	}
}

package com.zennotec.artery.form;

/**
 * Stand-in for the Artery form engine (host program): an engine answers the URLs it can parse.
 */
public class FormEngine {

	public boolean canParse(String url) {
		return false;
	}
}

package com.zennotec.artery.form;

import java.util.Map;

/**
 * Stand-in for the Artery form engine (host program): the state of one form parse (one request).
 */
public interface IParseContext {

	StringBuffer getExtraScript();

	StringBuffer getScript();

	StringBuffer getHtml();

	StringBuffer getStyle();

	Map getGlobalData();

	Map getPrivateData();

	Map getSqlMap();

	String getExportScript();

	/** the form being parsed */
	Object getRoot();
}

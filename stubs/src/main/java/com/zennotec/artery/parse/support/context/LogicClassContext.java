package com.zennotec.artery.parse.support.context;

import com.zennotec.artery.support.filter.ArteryThread;

/**
 * Stand-in for the Artery form engine (host program): what a logic class may ask the engine about
 * the current request.
 */
public class LogicClassContext {

	private static final LogicClassContext instance = new LogicClassContext();

	public static LogicClassContext getInstance() {
		return instance;
	}

	/** insert, update, display, normal or print (CoreConst) */
	public String getRunTimeType() {
		return ArteryThread.getRunTimeType();
	}
}

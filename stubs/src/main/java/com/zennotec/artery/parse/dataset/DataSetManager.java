package com.zennotec.artery.parse.dataset;

import com.zennotec.artery.support.filter.ArteryThread;

/**
 * Stand-in for the Artery form engine (host program): the data row the engine is rendering, kept
 * in the parse context.
 */
public class DataSetManager {

	private static final String KEY = "currentData";

	public static Object getCurrentData() {
		return ArteryThread.getContextMap().get(KEY);
	}
}

package com.zennotec.artery.parse.dataset.support;

import java.util.HashMap;

/**
 * Stand-in for the Artery form engine (host program): the data of the datasets of a parse, by
 * dataset id.
 */
public class DataStack extends HashMap<String, Object> {

	private static final long serialVersionUID = 1L;
}

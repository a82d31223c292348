package com.zennotec.artery.plugin.base;

/**
 * Stand-in for the Artery form engine (host program): the form being parsed; "logicClass" names
 * its logic class.
 */
public class Form extends Item {

	public Form(String id, String logicClass) {
		super(id);
		set("logicClass", logicClass);
	}
}

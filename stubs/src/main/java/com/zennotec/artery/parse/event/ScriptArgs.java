package com.zennotec.artery.parse.event;

import com.zennotec.artery.plugin.base.Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the Artery form engine (host program): the event of a component to run, with its
 * arguments by name.
 */
public class ScriptArgs {

	private String eventName;
	private Item item;
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();
	private final List<String> imports = new ArrayList<String>();

	public String getEventName() {
		return eventName;
	}

	public void setEventName(String eventName) {
		this.eventName = eventName;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Map<String, Object> getParams() {
		return params;
	}

	public void addParam(String name, Object value) {
		params.put(name, value);
	}

	public void clearParams() {
		params.clear();
	}

	/** Imports serve script events; logic-class methods do not need them. */
	public void addImport(String imp) {
		imports.add(imp);
	}

	public void clearAll() {
		eventName = null;
		item = null;
		params.clear();
		imports.clear();
	}
}

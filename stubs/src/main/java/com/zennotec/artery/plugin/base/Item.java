package com.zennotec.artery.plugin.base;

/**
 * Stand-in for the Artery form engine (host program): a component of a form ("id" names it).
 */
public class Item extends Component {

	public Item() {
	}

	public Item(String id) {
		set("id", id);
	}
}

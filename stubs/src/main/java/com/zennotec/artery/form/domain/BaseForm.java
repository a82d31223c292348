package com.zennotec.artery.form.domain;

/**
 * Stand-in for the Artery form engine (host program): a form definition, known by its id.
 */
public class BaseForm {

	private final String id;

	public BaseForm(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}

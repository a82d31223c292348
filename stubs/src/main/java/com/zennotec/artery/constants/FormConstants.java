package com.zennotec.artery.constants;

/**
 * Stand-in for the Artery form engine (host program): the organization types an organization
 * field offers for selection.
 */
public class FormConstants {

	public static final String FORM_ORGANTYPE_ALL = "all";

	public static final String FORM_ORGANTYPE_CORPDEPT = "corpdept";

	public static final String FORM_ORGANTYPE_CORP = "corp";

	public static final String FORM_ORGANTYPE_DEPT = "dept";

	public static final String FORM_ORGANTYPE_USER = "user";
}

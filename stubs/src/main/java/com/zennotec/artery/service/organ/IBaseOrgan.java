package com.zennotec.artery.service.organ;

/**
 * Stand-in for the Artery form engine (host program): an entry of the organization tree.
 */
public interface IBaseOrgan {

	String getId();

	boolean isValid();

	String getShowName();

	/** the corporation or department it belongs to; null for the root */
	IBaseOrgan getParent();
}

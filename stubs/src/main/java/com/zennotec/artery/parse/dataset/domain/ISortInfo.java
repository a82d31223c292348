package com.zennotec.artery.parse.dataset.domain;

/**
 * Stand-in for the Artery form engine (host program): a sort column of a dataset query.
 */
public interface ISortInfo {

	String getColumn();

	/** asc, desc or blank */
	String getDir();
}

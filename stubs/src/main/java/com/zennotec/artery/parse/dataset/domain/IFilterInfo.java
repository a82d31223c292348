package com.zennotec.artery.parse.dataset.domain;

import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): a column filter of a dataset query.
 */
public interface IFilterInfo {

	/** The HQL condition; its values are added to params, one per "?". */
	String generateHql(List<Object> params);
}

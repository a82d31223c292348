package com.zennotec.artery.parse.dataset.domain.impl;

import com.zennotec.artery.parse.dataset.domain.IFilterInfo;

import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): a text filter on a column ("contains").
 */
public class StringFilterInfo implements IFilterInfo {

	private final String column;
	private final String filterStr;

	public StringFilterInfo(String column, String filterStr) {
		if (!column.matches("[A-Za-z_][A-Za-z0-9_]*(\\.[A-Za-z_][A-Za-z0-9_]*)*")) {
			throw new IllegalArgumentException("invalid filter column: " + column);
		}
		this.column = column;
		this.filterStr = filterStr;
	}

	public String getColumn() {
		return column;
	}

	public String getFilterStr() {
		return filterStr;
	}

	public String generateHql(List<Object> params) {
		params.add("%" + filterStr + "%");
		return column + " like ?";
	}
}

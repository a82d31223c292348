package com.zennotec.artery.parse.dataset.domain;

/**
 * Stand-in for the Artery form engine (host program): what a dataset query asks for (paging,
 * column filters, sort columns).
 */
public interface IQueryInfo {

	boolean isSplitPage();

	int getCurrPageNo();

	int getRowsPerPage();

	IFilterInfo[] getFilterColumns();

	ISortInfo[] getSortColumns();
}

package com.zennotec.artery.parse.dataset.domain.impl;

import com.zennotec.artery.parse.dataset.domain.IFilterInfo;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.dataset.domain.ISortInfo;

/**
 * Stand-in for the Artery form engine (host program): a dataset query as the engine builds it
 * from the request.
 */
public class DefaultQueryInfo implements IQueryInfo {

	private final boolean splitPage;
	private final int currPageNo;
	private final int rowsPerPage;
	private final IFilterInfo[] filterColumns;
	private final ISortInfo[] sortColumns;

	public DefaultQueryInfo(boolean splitPage, int currPageNo, int rowsPerPage, IFilterInfo[] filterColumns,
			ISortInfo[] sortColumns) {
		this.splitPage = splitPage;
		this.currPageNo = currPageNo;
		this.rowsPerPage = rowsPerPage;
		this.filterColumns = filterColumns;
		this.sortColumns = sortColumns;
	}

	public boolean isSplitPage() {
		return splitPage;
	}

	public int getCurrPageNo() {
		return currPageNo;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public IFilterInfo[] getFilterColumns() {
		return filterColumns;
	}

	public ISortInfo[] getSortColumns() {
		return sortColumns;
	}

	/** A sort column; the query builder checks it. */
	public static ISortInfo sort(final String column, final String dir) {
		return new ISortInfo() {
			public String getColumn() {
				return column;
			}

			public String getDir() {
				return dir;
			}
		};
	}
}

package com.zennotec.artery.parse.dataset.domain.impl;

/**
 * Stand-in for the Artery form engine (host program): the page info of a dataset result.
 */
public class DefaultPageInfo {

	private boolean splitPage;
	private int rowCount;
	private int rowsPerPage;
	private int currPageNo;

	public boolean isSplitPage() {
		return splitPage;
	}

	public void setSplitPage(boolean splitPage) {
		this.splitPage = splitPage;
	}

	public int getRowCount() {
		return rowCount;
	}

	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	public int getRowsPerPage() {
		return rowsPerPage;
	}

	public void setRowsPerPage(int rowsPerPage) {
		this.rowsPerPage = rowsPerPage;
	}

	public int getCurrPageNo() {
		return currPageNo;
	}

	public void setCurrPageNo(int currPageNo) {
		this.currPageNo = currPageNo;
	}
}

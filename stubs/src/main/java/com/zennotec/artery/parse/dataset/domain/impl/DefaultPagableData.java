package com.zennotec.artery.parse.dataset.domain.impl;

import com.zennotec.artery.parse.dataset.domain.IPagableData;

import java.util.List;

/**
 * Stand-in for the Artery form engine (host program): one page of a dataset.
 */
public class DefaultPagableData implements IPagableData {

	private DefaultPageInfo pageInfo;
	private List data;

	public DefaultPageInfo getPageInfo() {
		return pageInfo;
	}

	public void setPageInfo(DefaultPageInfo pageInfo) {
		this.pageInfo = pageInfo;
	}

	public List getData() {
		return data;
	}

	public void setData(List data) {
		this.data = data;
	}
}

package com.zennotec.artery.parse.dataset.option;

import com.zennotec.artery.parse.dataset.domain.IPagableData;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultPagableData;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultPageInfo;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Stand-in for the Artery form engine (host program): base of the dataset query options.
 */
public abstract class BaseBOption {

	protected final Logger logger = LoggerFactory.getLogger(getClass());

	public abstract void parseQuery(OptionParams params);

	protected void printSqlLog(String sql, List params) {
		logger.debug("query: {} params: {}", sql, params);
	}

	/** count is -1 when the query is not paged: the page then holds every row. */
	protected IPagableData createPagableData(int count, OptionParams params, List data) {
		DefaultPageInfo pi = new DefaultPageInfo();
		pi.setSplitPage(params.isPageSplit());
		pi.setRowCount(count < 0 ? data.size() : count);
		if (params.isPageSplit()) {
			pi.setRowsPerPage(params.getLimit());
			pi.setCurrPageNo(params.getQp().getCurrPageNo());
		}
		DefaultPagableData pd = new DefaultPagableData();
		pd.setPageInfo(pi);
		pd.setData(data);
		return pd;
	}

	protected boolean isFilterQuery(OptionParams params) {
		return params.getQp() != null && params.getQp().getFilterColumns() != null
				&& params.getQp().getFilterColumns().length > 0;
	}
}

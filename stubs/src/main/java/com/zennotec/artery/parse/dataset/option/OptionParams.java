package com.zennotec.artery.parse.dataset.option;

import com.zennotec.artery.parse.dataset.domain.IPagableData;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.hibernate.Session;

/**
 * Stand-in for the Artery form engine (host program): one dataset query on its way through a
 * query option (query text, its values, paging and the result).
 */
public class OptionParams {

	private final Session ses;
	private final IQueryInfo qp;
	private final List<Object> params = new ArrayList<Object>();
	private String sql;
	private String countSql;
	private IPagableData pagableData;

	public OptionParams(Session ses, String sql, Object[] values, IQueryInfo qp) {
		this.ses = ses;
		this.sql = sql;
		this.qp = qp;
		if (values != null) {
			params.addAll(Arrays.asList(values));
		}
	}

	public Session getSes() {
		return ses;
	}

	public IQueryInfo getQp() {
		return qp;
	}

	public List<Object> getParams() {
		return params;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getCountSql() {
		return countSql;
	}

	public void setCountSql(String countSql) {
		this.countSql = countSql;
	}

	public boolean isPageSplit() {
		return qp != null && qp.isSplitPage() && qp.getRowsPerPage() > 0;
	}

	/** first row of the page, counted from 0; pages are counted from 1 */
	public int getStart() {
		return Math.max(qp.getCurrPageNo() - 1, 0) * getLimit();
	}

	public int getLimit() {
		return qp.getRowsPerPage();
	}

	public IPagableData getPagableData() {
		return pagableData;
	}

	public void setPagableData(IPagableData pagableData) {
		this.pagableData = pagableData;
	}
}

/*
 * Loads main-code and sub-code entities by running each configured query string through the
 * Hibernate template and concatenating the results in query order.
 */
package com.zennotec.summer.support.normalcode;

import java.util.ArrayList;
import java.util.List;

import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class NormalCodeDAO extends HibernateDaoSupport implements INormalCodeDAO {

	/** load normal code */
	private List lstCodeQuery;

	/** load normal sub code */
	private List lstSubCodeQuery;

	public NormalCodeDAO() {

	}

	/**
	 * load normal code
	 */
	public List loadCode() {
		List lstRes = new ArrayList();
		// A null or empty query list yields an empty list; rows from several queries are appended
		// without removing duplicates.
		for (int i = 0; lstCodeQuery != null && i < lstCodeQuery.size(); i++) {
			String sSql = (String) lstCodeQuery.get(i);
			List list = getHibernateTemplate().find(sSql);
			lstRes.addAll(list);
		}
		return lstRes;
	}

	/**
	 * load normal sub code
	 */
	public List loadSubCode() {
		List lstRes = new ArrayList();
		for (int i = 0; lstSubCodeQuery != null && i < lstSubCodeQuery.size(); i++) {
			String sSql = (String) lstSubCodeQuery.get(i);
			List list = getHibernateTemplate().find(sSql);
			lstRes.addAll(list);
		}
		return lstRes;
	}

	public List getLstCodeQuery() {
		return lstCodeQuery;
	}

	/**
	 * The query lists are supplied through these setters, and loadCode and loadSubCode read them
	 * on every call.
	 */
	public void setLstCodeQuery(List lstCodeQuery) {
		this.lstCodeQuery = lstCodeQuery;
	}

	public List getLstSubCodeQuery() {
		return lstSubCodeQuery;
	}

	public void setLstSubCodeQuery(List lstSubCodeQuery) {
		this.lstSubCodeQuery = lstSubCodeQuery;
	}

}

/*
 * Builds and runs a paged HQL query through a Hibernate session. parseQuery sets the order: it
 * cuts off the query's own order by, then adds filter conditions, derives the count query, and
 * adds sort columns. It then puts the original ordering back and hands everything to doQuery.
 * Every step reads and rewrites the same OptionParams, so each one sees the HQL left by the step
 * before. The one positional parameter list in OptionParams is bound to both the count query and
 * the data query.
 */
package com.zennotec.artery.parse.dataset.option;

import com.zennotec.artery.parse.dataset.domain.IFilterInfo;
import com.zennotec.artery.parse.dataset.domain.IPagableData;
import com.zennotec.artery.parse.dataset.domain.ISortInfo;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultPagableData;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultPageInfo;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Query;
import org.hibernate.Session;

/**
   调用Hql查询获取PojoList
 */
public class HqlQueryOption extends BaseBOption {
	public void parseQuery(final OptionParams params) {
		// The query's own order by is cut off first and put back after the sort columns, so
		// filters go into its where clause and the count query does not carry it.
		String hql = params.getSql();
		int orderIdx = byClauseIndex(hql, "order");
		String order = orderIdx == -1 ? "" : hql.substring(orderIdx);
		params.setSql(hql.substring(0, orderIdx == -1 ? hql.length() : orderIdx));
		//解析生成filter的sql
		assembleFilterSql(params);
		//解析生成查询count的sql
		assembleCountSql(params);
		String unsorted = params.getSql();
		//解析生成排序sql
		assembleOrderSql(params);
		if (order.length() > 0) {
			// When sort columns were added, the original columns follow them after a comma, so
			// "from U order by u.id" sorted on name desc becomes "from U order by name desc,
			// u.id". When nothing was added, the whole original clause is appended unchanged.
			params.setSql(params.getSql().equals(unsorted) ? unsorted + " " + order
					: params.getSql() + "," + order.replaceFirst("(?i)^order\\s+by", ""));
		}
		//执行查询
		doQuery(params);
	}

	/**
	 * Wraps everything after "where" in parentheses when that text contains "or" in any case. This
	 * lets a condition appended with " and " apply to the whole existing condition and not just to
	 * its last alternative.
	 */
	private String assembleWhereCond(String hql){
		int whereIdx = hql.toLowerCase().indexOf("where");
		if(whereIdx == -1){
			return hql;
		}

		String condStr = hql.substring(whereIdx+5);
		int orIdx = condStr.toLowerCase().indexOf("or");
		if(orIdx == -1){
			return hql;
		}

		// Only the condition is trimmed and wrapped; the text up to and including "where" is kept
		// as it was.
		hql = hql.substring(0,whereIdx+5)
				+ " ("
				+ condStr.trim()
				+")";

		return hql;
	}

	/**
	 * Joins the HQL from each filter with " and " and adds the result to the where clause. Each
	 * filter gets the shared parameter list while it builds its HQL.
	 */
	private void assembleFilterSql(final OptionParams params){
		if (params.getQp() == null) {
			return;
		}
		IFilterInfo filterList[] = params.getQp().getFilterColumns();

		if (filterList == null || filterList.length == 0) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < filterList.length; i++) {
			IFilterInfo bfp = filterList[i];
			if (i != 0) {
				sb.append(" and ");
			}
			sb.append(bfp.generateHql(params.getParams()));
		}
		if (sb.length() == 0) {
			return;
		}
		String fs = sb.toString();
		String hql = params.getSql();
		// A group by is split off first and re-appended after the new condition, so "from U u
		// group by u.dept" becomes "from U u where <filters> group by u.dept".
		int groupIdx = byClauseIndex(hql, "group");
		String tail = groupIdx == -1 ? "" : " " + hql.substring(groupIdx);
		hql = hql.substring(0, groupIdx == -1 ? hql.length() : groupIdx);
		int wr = hql.toLowerCase().indexOf("where");
		if (wr == -1) {
			hql += " where " + fs;
		}
		else {
			hql = this.assembleWhereCond(hql);
			hql += " and " + fs;
		}
		params.setSql(hql + tail);
	}

	/** Start of the last "<clause> by" ("order by", "group by") outside parentheses, or -1. */
	private int byClauseIndex(String hql, String clause) {
		// Matches the last such clause whose preceding text has balanced parentheses. In "from A
		// where x in (select b from B order by c) order by d" the inner clause is skipped and the
		// start of the final "order by d" is returned.
		java.util.regex.Matcher m = java.util.regex.Pattern.compile("(?i)\\b" + clause + "\\s+by\\b").matcher(hql);
		int idx = -1;
		while (m.find()) {
			if (isClosedParenthesis(hql.substring(0, m.start()))) {
				idx = m.start();
			}
		}
		return idx;
	}

	private boolean isClosedParenthesis(String str){
		if(StringUtils.isBlank(str)){
			return true;
		}

		int len = str.length();
		// Counts each parenthesis by how much the string shrinks when that character is removed.
		int left = len-str.replaceAll("\\(","").length();
		int right = len - str.replaceAll("\\)","").length();
		return left == right;
	}

	/**
	 * Accepts only dot-separated Java identifiers. "u.name" passes; "u..name" fails because the
	 * split keeps empty parts; "name desc" and "id;x" fail on the space and the semicolon.
	 */
	private boolean isPropertyPath(String str) {
		if (StringUtils.isBlank(str)) {
			return false;
		}
		String[] parts = str.trim().split("\\.", -1);
		for (String part : parts) {
			if (part.length() == 0 || !Character.isJavaIdentifierStart(part.charAt(0))) {
				return false;
			}
			for (int j = 1; j < part.length(); j++) {
				if (!Character.isJavaIdentifierPart(part.charAt(j))) {
					return false;
				}
			}
		}
		return true;
	}

	private void assembleCountSql(final OptionParams params) {
		String countSql = params.getCountSql();
		if (countSql == null || isFilterQuery(params)) {
			countSql = params.getSql();
		}
		// 找到括号外的第一个from
		int fromIdx = -1;
		String selectStr = null;
		// Walks forward through each "from" until the text before it has balanced parentheses. In
		// "select (select max(x) from Y) from Z" the first "from" is skipped because "(" is still
		// open there.
		do{
			fromIdx = countSql.toLowerCase().indexOf("from",fromIdx+1);
			if(fromIdx == -1){
				throw new RuntimeException("'from' not exist in : "+countSql);
			}
			selectStr = countSql.substring(0, fromIdx);
		}while( !isClosedParenthesis(selectStr) );
		// A query that starts with "from" gets the count prefix; otherwise its select part is
		// replaced. A preset count query is used unless filters were added: their values are bound
		// to the count query too, so it is then derived from the filtered query.
		if (StringUtils.isBlank(selectStr)) {
			// "from User u where ..." becomes "select count(*)  from User u where ...", and
			// "select u.name from User u" becomes "select count(*) from User u".
			countSql = "select count(*)  " + countSql;
		}
		else {
			countSql = "select count(*) "+countSql.substring(fromIdx);
		}
		params.setCountSql(countSql);
	}

	private void assembleOrderSql(final OptionParams params) {
		if (params.getQp() == null) {
			return;
		}
		ISortInfo orderList[] = params.getQp().getSortColumns();
		if (orderList == null || orderList.length == 0) {
			return;
		}
		StringBuffer sb = new StringBuffer();
		// Sort columns go straight after the current HQL. parseQuery has already removed any
		// original order by, so only one order by clause is created.
		sb.append(params.getSql()).append(" order by");
		for (int i = 0; i < orderList.length; i++) {
			String sort = orderList[i].getColumn();
			String dir = orderList[i].getDir();
			if (!isPropertyPath(sort)) {
				throw new IllegalArgumentException("invalid sort column: " + sort);
			}
			sb.append(" ").append(sort.trim());
			if (StringUtils.isNotBlank(dir)) {
				String d = dir.trim();
				// Only asc or desc, in any case, is accepted; a blank direction adds nothing and
				// leaves the database default.
				if (!"asc".equalsIgnoreCase(d) && !"desc".equalsIgnoreCase(d)) {
					throw new IllegalArgumentException("invalid sort direction: " + dir);
				}
				sb.append(" ").append(d);
			}
			if (i != orderList.length - 1) {
				sb.append(",");
			}
		}
		params.setSql(sb.toString());
	}

	private void doQuery(final OptionParams params) {
		Session session = params.getSes();
		// Stays -1 when paging is off, because the count query only runs for paged requests.
		int count = -1;
		try{
			if (params.isPageSplit()) {
				logger.debug("counthql:"+params.getCountSql());
				Query query = session.createQuery(params.getCountSql());
				setParamter(query,params);
				printSqlLog(params.getCountSql(),params.getParams());
				Object res = query.uniqueResult();
				// A null count result is counted as 0.
				if(res == null){
					res = "0";
				}
				count = Integer.parseInt(res.toString());
			}
			Query query = session.createQuery(params.getSql());
			setParamter(query,params);
			if (params.isPageSplit()) {
				// Paging is applied only to the data query; start is the first row offset and
				// limit is the page size.
				query.setFirstResult(params.getStart());
				query.setMaxResults(params.getLimit());
			}
			printSqlLog(params.getSql(),params.getParams());
			List<Object> dataList = query.list();
			IPagableData ipd = createPagableData(count,params,dataList);
			params.setPagableData(ipd);
		}catch(Exception e){
			//过滤查询出错时返回空结果
			if(!isFilterQuery(params)){
				throw new RuntimeException(e);
			}
			DefaultPagableData ipd = new DefaultPagableData();
			DefaultPageInfo dp = new DefaultPageInfo();
			dp.setRowCount(0);
			ipd.setPageInfo(dp);
			ipd.setData(new ArrayList<Object>());
			params.setPagableData(ipd);
			e.printStackTrace();
		}
	}

	private void setParamter(Query query,final OptionParams params) {
		List<Object> paramList = params.getParams();
		if (paramList == null || paramList.isEmpty()) {
			return;
		}
		// Parameters are bound by position starting at 0, in list order.
		for (int i = 0; i < paramList.size(); i++) {
			query.setParameter(i, paramList.get(i));
		}
	}
}

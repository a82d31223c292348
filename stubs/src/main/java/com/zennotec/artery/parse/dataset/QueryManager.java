package com.zennotec.artery.parse.dataset;

import com.zennotec.artery.parse.dataset.domain.IFilterInfo;
import com.zennotec.artery.parse.dataset.domain.IPagableData;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.dataset.domain.ISortInfo;
import com.zennotec.artery.parse.dataset.option.HqlQueryOption;
import com.zennotec.artery.parse.dataset.option.OptionParams;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultPagableData;
import com.zennotec.artery.parse.dataset.domain.impl.DefaultPageInfo;
import com.zennotec.artery.services.datasource.DataSourceInfo;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.hibernate.Session;
import org.springframework.jdbc.core.ColumnMapRowMapper;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.core.ResultSetExtractor;

/**
 * Stand-in for the Artery form engine (host program): paged dataset queries over SQL, HQL (through
 * HqlQueryOption) and lists.
 */
public class QueryManager {

	public static IPagableData queryPageDataBySql(DataSourceInfo dsi, String sql, Object[] params, IQueryInfo qp) {
		JdbcTemplate jt = new JdbcTemplate(dsi.getDataSource());
		final OptionParams op = new OptionParams(null, sql, params, qp);
		sql = filterAndSort(sql, op);
		Object[] values = op.getParams().toArray();
		int count = -1;
		if (op.isPageSplit()) {
			count = jt.queryForObject("select count(*) from (" + sql + ") t", values, Integer.class);
		}
		List rows = jt.query(sql, values, new ResultSetExtractor<List>() {
			public List extractData(ResultSet rs) throws SQLException {
				List list = new ArrayList();
				ColumnMapRowMapper mapper = new ColumnMapRowMapper();
				int skip = op.isPageSplit() ? op.getStart() : 0;
				int row = 0;
				while (rs.next() && (!op.isPageSplit() || list.size() < op.getLimit())) {
					if (row >= skip) {
						list.add(mapper.mapRow(rs, row));
					}
					row++;
				}
				return list;
			}
		});
		return page(op, count, rows);
	}

	/**
	 * The query's filters and sort columns around the SQL, as HqlQueryOption adds them to HQL:
	 * filter values after the query's own, sort columns dotted identifiers, directions asc, desc or blank.
	 */
	private static String filterAndSort(String sql, OptionParams op) {
		IFilterInfo[] filters = op.getQp() == null ? null : op.getQp().getFilterColumns();
		ISortInfo[] sorts = op.getQp() == null ? null : op.getQp().getSortColumns();
		if ((filters == null || filters.length == 0) && (sorts == null || sorts.length == 0)) {
			return sql;
		}
		StringBuilder sb = new StringBuilder("select * from (").append(sql).append(") q");
		for (int i = 0; filters != null && i < filters.length; i++) {
			sb.append(i == 0 ? " where " : " and ").append(filters[i].generateHql(op.getParams()));
		}
		for (int i = 0; sorts != null && i < sorts.length; i++) {
			String sort = sorts[i].getColumn();
			String dir = sorts[i].getDir();
			if (sort == null || !sort.trim().matches("[A-Za-z_$][A-Za-z0-9_$]*(\\.[A-Za-z_$][A-Za-z0-9_$]*)*")) {
				throw new IllegalArgumentException("invalid sort column: " + sort);
			}
			sb.append(i == 0 ? " order by " : ", ").append(sort.trim());
			if (StringUtils.isNotBlank(dir)) {
				if (!"asc".equalsIgnoreCase(dir.trim()) && !"desc".equalsIgnoreCase(dir.trim())) {
					throw new IllegalArgumentException("invalid sort direction: " + dir);
				}
				sb.append(" ").append(dir.trim());
			}
		}
		return sb.toString();
	}

	public static IPagableData queryPageDataByHql(Session session, String hql, Object[] params, IQueryInfo qp) {
		OptionParams op = new OptionParams(session, hql, params, qp);
		new HqlQueryOption().parseQuery(op);
		return op.getPagableData();
	}

	public static IPagableData queryPageDataByList(Collection<?> dataList, IQueryInfo qp) {
		OptionParams op = new OptionParams(null, null, null, qp);
		List all = new ArrayList(dataList);
		if (!op.isPageSplit()) {
			return page(op, -1, all);
		}
		int from = Math.min(op.getStart(), all.size());
		return page(op, all.size(), new ArrayList(all.subList(from, Math.min(from + op.getLimit(), all.size()))));
	}

	private static IPagableData page(OptionParams op, int count, List rows) {
		DefaultPageInfo pi = new DefaultPageInfo();
		pi.setSplitPage(op.isPageSplit());
		pi.setRowCount(count < 0 ? rows.size() : count);
		if (op.isPageSplit()) {
			pi.setRowsPerPage(op.getLimit());
			pi.setCurrPageNo(op.getQp().getCurrPageNo());
		}
		DefaultPagableData pd = new DefaultPagableData();
		pd.setPageInfo(pi);
		pd.setData(rows);
		return pd;
	}
}

package com.zennotec.artery;

import com.zennotec.artery.parse.dataset.QueryManager;
import com.zennotec.artery.parse.dataset.domain.IPagableData;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.services.datasource.ArteryDataSourceUtil;
import com.zennotec.artery.services.datasource.DataSourceInfo;
import com.zennotec.artery.util.hiloid.IDGenFactory;
import com.zennotec.summer.dao.hibernate.HibernateDAO;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;

import javax.sql.DataSource;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.Session;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.jdbc.support.JdbcUtils;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * 融合dao
 */
public class ArteryDao extends HibernateDAO {

	/**
	 * getClass() is resolved at runtime, so a subclass logs under its own class name, not
	 * ArteryDao.
	 */
	protected final Log logger = LogFactory.getLog(getClass());

	
	private DataSource dataSource;
	
	private JdbcTemplate jdbcTemplate;
	
	/**
	 * The template is built once, on the first call, from the dataSource set at that time. Calling
	 * setDataSource afterwards does not change the template already returned.
	 */
	public JdbcTemplate getJdbcTemplate() {
		if (jdbcTemplate == null){
			jdbcTemplate = new JdbcTemplate(dataSource);
		}
		return jdbcTemplate;
	}
	
	/**
	 * 生成标识
	 */
	protected static long getHiloKey(String tblName) {
		return IDGenFactory.getIDByKey(tblName);
	}	

	
	/**
	 * 获取分页数据
	 * @param sql 数据sql，不用写分页的sql语句
	 * @param qp
	 * @return
	 */
	public IPagableData queryPageDataBySql(String sql, IQueryInfo qp){
		return queryPageDataBySql(sql, null, qp);
	}
	
	/**
	 * 获取分页数据
	 * @param sql 数据sql，不用写分页的sql语句
	 * @param params 参数
	 * @param qp
	 * @return
	 */
	public IPagableData queryPageDataBySql(String sql, Object[] params, IQueryInfo qp){
		DataSourceInfo dsi = ArteryDataSourceUtil
		.getDataSourceInfoDefault();
		// Always uses the default data source from ArteryDataSourceUtil, not the dataSource field
		// of this DAO.
		return QueryManager.queryPageDataBySql(dsi, sql, params, qp);
	}
	
	/**
	 * 获取分页数据
	 * @param hql 数据hql，不用写分页的hql语句
	 * @param qp
	 * @return
	 */
	public IPagableData queryPageDataByHql(String hql, IQueryInfo qp){
		return queryPageDataByHql(hql, null, qp);
	}
	
	/**
	 * 获取分页数据
	 * @param hql 数据hql，不用写分页的hql语句
	 * @param params
	 * @param qp
	 * @return
	 */
	public IPagableData queryPageDataByHql(final String hql, final Object[] params, final IQueryInfo qp){
		// Runs inside the Hibernate template, so the callback gets a session from the template.
		// The query result is returned untouched and only cast here.
		Object ds = this.getHibernateTemplate().execute(
				new HibernateCallback() {
					public Object doInHibernate(Session session)
							throws HibernateException, SQLException {
						return QueryManager.queryPageDataByHql(session, hql, params, qp);
					}
				});
		return (IPagableData) ds;
	}
	
	/**
	 * 获取分页功能
	 * @param dataList
	 * @param queryInfo
	 * @return
	 */
	public IPagableData queryPageDataByList(Collection<?> dataList,IQueryInfo queryInfo) {
		return QueryManager.queryPageDataByList(dataList, queryInfo);
	}

	public DataSource getDataSource() {
		return dataSource;
	}

	/**
	 * @param dataSource
	 */
	public void setDataSource(DataSource dataSource) {
		this.dataSource = dataSource;
	}
	
	public IPagableData queryPageDataByHql(final String hql, final Object[] params, final IQueryInfo qp,int transactionILevel){
		// A failing query throws as in the variant without a level; a failure on the connection
		// throws as the Spring JDBC exception for it.
		Object ds = null;
		// Used as the value to restore if reading the current level fails.
		int oldisolation = Connection.TRANSACTION_READ_COMMITTED;
		Connection conn = null;
		try{
			// The current level must be read before the new one is set, so that the finally block
			// can put it back.
			conn = getJdbcTemplate().getDataSource().getConnection();
			oldisolation = conn.getTransactionIsolation();
			conn.setTransactionIsolation(transactionILevel);
			// The query runs in a session over this connection, so it gets the level set on it.
			Session session = getSessionFactory().openSession(conn);
			try {
				ds = QueryManager.queryPageDataByHql(session, hql, params, qp);
			} finally {
				session.close();
			}
		}catch (SQLException e) {
			throw getJdbcTemplate().getExceptionTranslator().translate("queryPageDataByHql", null, e);
		} finally{
			try{
				// This runs even when the query failed. A failure here is logged only and does not
				// replace the result.
				if (conn != null) conn.setTransactionIsolation(oldisolation);
			}catch (SQLException e) {
				logger.info(e.getMessage());
			} finally {
				JdbcUtils.closeConnection(conn);
			}
		}
		return (IPagableData)ds;
	}

	public IPagableData queryPageDataBySql(final String sql,  final IQueryInfo qp, int transactionILevel) {
		return queryPageDataBySql(sql, null, qp, transactionILevel);
	}
	
	public IPagableData queryPageDataBySql(final String sql,  final Object[] params, final IQueryInfo qp, int transactionILevel) {
		// Same flow as the HQL variant: failures throw, and the old level is restored in finally.
		Object ds = null;
		int oldisolation = Connection.TRANSACTION_READ_COMMITTED;
		Connection conn = null;
		try{
			conn = getJdbcTemplate().getDataSource().getConnection();
			oldisolation = conn.getTransactionIsolation();
			conn.setTransactionIsolation(transactionILevel);
			// The query runs on this connection, so it gets the level set on it.
			ds = QueryManager.queryPageDataBySql(new DataSourceInfo(new SingleConnectionDataSource(conn, true)), sql, params, qp);
		}catch (SQLException e) {
			throw getJdbcTemplate().getExceptionTranslator().translate("queryPageDataBySql", null, e);
		} finally{
			try{
				if (conn != null) conn.setTransactionIsolation(oldisolation);
			}catch (SQLException e) {
				logger.info(e.getMessage());
			} finally {
				JdbcUtils.closeConnection(conn);
			}
		}
		return (IPagableData)ds;
	}
	
	public IPagableData queryPageDataByHql(final String hql, final IQueryInfo qp, int transactionILevel){
		return queryPageDataByHql(hql, null, qp, transactionILevel);
	}	
}

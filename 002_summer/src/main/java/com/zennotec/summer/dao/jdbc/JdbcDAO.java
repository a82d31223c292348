package com.zennotec.summer.dao.jdbc;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * JDBC数据访问基类, 通过getJdbcTemplate()访问数据库.
 */
public class JdbcDAO extends JdbcDaoSupport {
}

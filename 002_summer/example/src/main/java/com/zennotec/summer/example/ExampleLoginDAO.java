/*
 * Looks up a user row by LOGIN_ID through Spring's JdbcTemplate and wraps it in an ExampleUser. It
 * returns null when no row matches.
 */
package com.zennotec.summer.example;

import com.zennotec.summer.security.login.ILoginDAO;
import com.zennotec.summer.security.login.IUserInfo;

import java.util.List;
import java.util.Map;

import org.springframework.jdbc.core.support.JdbcDaoSupport;

/**
 * 示例应用的loginDAO: 从表EXAMPLE_USER按帐号查用户
 */
public class ExampleLoginDAO extends JdbcDaoSupport implements ILoginDAO {

	public IUserInfo findUserByUid(String uid) {
		List rows = getJdbcTemplate().queryForList(
				"SELECT ID, LOGIN_ID, NAME, PASSWORD FROM EXAMPLE_USER WHERE LOGIN_ID = ?", new Object[] { uid });
		if (rows.isEmpty()) {
			return null;
		}
		// If several rows share a login id, only the first one returned is used. queryForList keys
		// each row map by column name.
		Map row = (Map) rows.get(0);
		return new ExampleUser((String) row.get("ID"), (String) row.get("LOGIN_ID"),
				(String) row.get("NAME"), (String) row.get("PASSWORD"));
	}
}

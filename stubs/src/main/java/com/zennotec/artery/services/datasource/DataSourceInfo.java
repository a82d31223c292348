package com.zennotec.artery.services.datasource;

import javax.sql.DataSource;

/**
 * Stand-in for the Artery form engine (host program): a data source the engine knows.
 */
public class DataSourceInfo {

	private final DataSource dataSource;

	public DataSourceInfo(DataSource dataSource) {
		this.dataSource = dataSource;
	}

	public DataSource getDataSource() {
		return dataSource;
	}
}

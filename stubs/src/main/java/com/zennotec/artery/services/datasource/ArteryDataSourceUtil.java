package com.zennotec.artery.services.datasource;

import com.zennotec.artery.ArterySpringContext;

import javax.sql.DataSource;

/**
 * Stand-in for the Artery form engine (host program): the default data source is the Spring bean
 * "dataSource".
 */
public class ArteryDataSourceUtil {

	public static DataSourceInfo getDataSourceInfoDefault() {
		return new DataSourceInfo((DataSource) ArterySpringContext.getBean("dataSource"));
	}
}

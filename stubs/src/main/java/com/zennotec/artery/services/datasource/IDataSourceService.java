package com.zennotec.artery.services.datasource;

/**
 * Stand-in for the Artery form engine (host program): the data source service.
 */
public interface IDataSourceService {
}

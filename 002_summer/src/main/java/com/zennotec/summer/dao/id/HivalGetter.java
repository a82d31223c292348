package com.zennotec.summer.dao.id;

/**
 * define the behaviour for retrieving hi value and config information
 * from associated system.
 */
public interface HivalGetter {
	
	/**
	 * get prefix that added to generated id.
	 */
	long getPrefix();
	
	/**
	 * get method contract that a key must implementn in order to be used in
	 * creating a IdGenerator
	 * 
	 * @return a String indicate it's the entry to retrieve hi value from
	 */
	String getKey();
	
	/**
	 * return config information
	 */
	String getConfigInfo();
	
	/**
	 * generate a hi value
	 */
	long getHiValue();
}

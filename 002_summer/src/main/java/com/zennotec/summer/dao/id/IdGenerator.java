package com.zennotec.summer.dao.id;

/**
 * A generator of long id numbers.
 */
public interface IdGenerator {


	/**
	 * generate a id with an explicit deciding parameter addPrefix
	 * parameter addPrefix decides whether prefix added to id
	 */
	long generate(boolean addPrefix);

	/**
     * generate a long number
     * 
     * @return a long number
     */
	long generate();

	

}

package com.zennotec.summer.dao.id;

/**
 * This class implements the IdGenerator interface. It is indended to provide a home
 * for methods that should be shared by more than one IdGenerator, but that do
 * not have any business being in the IdGenerator interface.
 */
public abstract class AbstractIdGenerator implements IdGenerator {

	/**
	 * generate a id number with the prefix added. subclass may override
	 * this method to implement multiple generators.
	 */
	@Override
	public synchronized long generate() {
		// Delegates to generate(true), so the no-argument form always adds the prefix.
		return generate(true);
	}

}

package com.zennotec.summer.dao.id;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.beanutils.ContextClassLoaderLocal;

/**
 * A factory for id generator provider. User need to extend this class to
 * implement method createIdGenerator(String key), which is used to provide
 * the id gen provider whenever it's called, for example through directly call
 * or through hibernate configuration.
 */
public abstract class IdGeneratorFactory {

	/**
	 * per context class loader storage for instance.
	 */
	private final static ContextClassLoaderLocal instanceByClassLoader = new ContextClassLoaderLocal();

	/**
	 * a factory factory method
	 * 
	 * @return a IdGeneratorFactory
	 */
	public static IdGeneratorFactory getInstance() {
		// Each context class loader sees its own instance, the one stored through setInstance.
		return ((IdGeneratorFactory) instanceByClassLoader.get());
	}

	protected static void setInstance(IdGeneratorFactory value) {
		instanceByClassLoader.set(value);
	}

	/**
	 * sole extending method, create an id generator for the key.
	 * 
	 * @param key
	 * @return a id generator
	 */
	public abstract IdGenerator createIdGenerator(String key);

	/**
	 * cachen a map in order to prevent steal threading and generating
	 * unnecessary instances.
	 */
	protected final Map generatorCache = new HashMap();

	/**
	 * get a id generator basing on the key and it's configuration
	 * 
	 * @param key
	 * @return
	 */
	public IdGenerator getIdGenerator(final String key) {
		// A null key yields null rather than a generator.
		if (key == null)
			return null;

		// The first read takes the lock too. On a miss the lookup repeats under the lock, so
		// createIdGenerator runs once per key and later callers share that generator.
		IdGenerator idGen;
		synchronized (generatorCache) {
			idGen = (IdGenerator) generatorCache.get(key);
		}
		if (idGen != null)
			return idGen;

		synchronized (generatorCache) {
			idGen = (IdGenerator) generatorCache.get(key);
			if (idGen == null) {
				idGen = createIdGenerator(key);
				generatorCache.put(key, idGen);
			}
		}
		return idGen;
	}

	/**
	 * get a id generator according to the assumption that the generator is
	 * single instance for certain key in the vm.
	 * 
	 * @param key
	 * @return
	 */
	public static IdGenerator getGenerator(final String key) {
		return getInstance().getIdGenerator(key);
	}

	/**
	 * generate a plain id
	 * 
	 * @param key
	 * @return
	 */
	public static long generateId(final String key) {
		// Uses the no-argument generate, which in AbstractIdGenerator always adds the prefix.
		return getGenerator(key).generate();
	}

	/**
	 * generate an id, addPrefix decides whether the prefix is added
	 */
	public static long generateId(final String key, boolean addPrefix) {
		return getGenerator(key).generate(addPrefix);
	}

}

/*
 * Builds ICryptObj instances from an XML configuration loaded from the classpath, and keeps one
 * factory per configuration file name. createCryptObj looks up an id in that configuration,
 * instantiates the configured class by reflection, passes in the algorithm settings and
 * initializes it, so every call returns a new object.
 */
package com.zennotec.summer.component.crypto;

import com.zennotec.summer.component.crypto.config.Configuration;
import com.zennotec.summer.component.crypto.config.CryptCfg;
import com.zennotec.summer.component.crypto.impl.AbstractCryptObj;

import java.util.HashMap;
import java.util.Map;

/**
 * 构造实现ICryptObj接口对象的工程类。
 * 
 * 
 */
public class CryptFactory {
	/**
	 * 3DES算法
	 */
	public static final String ALGORITHM_3DES = "DESede";

	/**
	 * 标准DES算法
	 */
	public static final String ALGORITHM_DES = "DES";

	/**
	 * 美国AES算法
	 */
	public static final String ALGORITHM_AES = "AES";

	/**
	 * Package-visible and not final, so code in this package can change which file the no-argument
	 * getInstance loads.
	 */
	static String defFname = "summer-crypto.xml";

	private static Configuration fcfg = null;

	private static CryptFactory factory = null;

	private static final Map<String, CryptFactory> factories = new HashMap<String, CryptFactory>();

	private Configuration conf = null;

	private CryptFactory() {
	}

	/**
	 * 取默认加解密对象工厂实例。
	 */
	public static CryptFactory getInstance() {
		return getInstance(defFname);
	}

	/**
	 * 取按指定配置文件设置的加解密对象工厂实例。
	 * 
	 * @param filename
	 *            可加载到classpath下的资源文件名称
	 */
	public static synchronized CryptFactory getInstance(String filename) {
		// Synchronized, so two threads asking for the same new file name build and register only
		// one factory; later calls return the cached instance without loading the file again.
		factory = factories.get(filename);
		if (null != factory) {
			return factory;
		}

		factory = new CryptFactory();
		fcfg = new Configuration();
		fcfg.buildConfiguration(filename);
		factory.conf = fcfg;
		factories.put(filename, factory);

		return factory;
	}
	
	public ICryptObj createCryptObj(String id) {
		// The id is whatever the caller passes; CryptUtil passes the algorithm name, such as
		// "AES", so configuration ids have to match those names.
		CryptCfg cfg = conf.getCryptCfg(id);

		if (null == cfg) {
			throw new CryptoException("Not supported algorithm id:" + id);
		}
		
		String clazz = cfg.getClassName();
		try {
			// The configured class needs a public no-argument constructor and must extend
			// AbstractCryptObj; both algorithm settings are applied before init is called.
			AbstractCryptObj obj = (AbstractCryptObj) Class.forName(clazz)
					.newInstance();
			obj.setAlgorithm(cfg.getAlgorithm());
			obj.setAlgorithmall(cfg.getAlgorithmall());
			obj.init();
			return obj;
		} catch (Exception e) {
			// Class loading, cast, instantiation and init failures all arrive here wrapped in one
			// CryptoException; the unknown-id exception above is thrown outside the try and is not
			// wrapped.
			throw new CryptoException("Create CryptObj failed!", e);
		}
	}
}

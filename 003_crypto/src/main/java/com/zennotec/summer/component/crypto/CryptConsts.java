package com.zennotec.summer.component.crypto;

/**
 * 常量定义类
 * 
 * 
 */
public interface CryptConsts {

	/**
	 * 3DES算法
	 */
	static final String ALGORITHM_3DES = "DESede";

	/**
	 * 标准DES算法
	 */
	static final String ALGORITHM_DES = "DES";

	/**
	 * 美国AES算法
	 */
	static final String ALGORITHM_AES = "AES";

}

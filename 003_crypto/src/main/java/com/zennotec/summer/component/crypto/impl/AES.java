/*
 * Supplies AES keys and a block-sized padding reserve to AbstractCryptObj. createKey builds a
 * 128-bit key from a KeyGenerator seeded with the raw key bytes. The padding length defaults to 16
 * unless it is set to a non-negative value.
 */
package com.zennotec.summer.component.crypto.impl;

import com.zennotec.summer.component.crypto.CryptoException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 针对AES算法实现类
 *
 * AES即<h>Advanced Encryption Standard</h>, 是美国联邦政府采用的一种区块加密标准.
 */
public class AES extends AbstractCryptObj {

	/**
	 * One AES block. File encryption subtracts it from the buffer size so that a chunk plus its
	 * padding fits one write buffer.
	 */
	private static final int DEFAULT_PADDING_LENGTH = 16;

	/**
	 * -1 means unset, and the getter then falls back to the default.
	 */
	private int encryptPaddingLength = -1;

	/**
	 * @see com.zennotec.summer.component.crypto.impl.AbstractCryptObj#createKey(byte[])
	 */
	public SecretKey createKey(final byte[] rawKey) {
		try {
			final KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
			// algorithm must be a name KeyGenerator accepts, such as AES. Otherwise the failure is
			// wrapped as a CryptoException.
			keyGen.init(128, getSecureRandom(rawKey));
			return keyGen.generateKey();
		} catch (final Exception e) {
			throw new CryptoException(e);
		}
	}

	/**
	 *
	 * @see com.zennotec.summer.component.crypto.impl.AbstractCryptObj#getEncryptPaddingLength()
	 */
	public int getEncryptPaddingLength() {
		// Any non-negative value overrides the default, and that includes 0.
		if (encryptPaddingLength >= 0)
			return encryptPaddingLength;
		return DEFAULT_PADDING_LENGTH;
	}

	/**
	 * set padding length
	 *
	 * @param encryptPaddingLength
	 */
	public void setEncryptPaddingLength(final int encryptPaddingLength) {
		this.encryptPaddingLength = encryptPaddingLength;
	}
}

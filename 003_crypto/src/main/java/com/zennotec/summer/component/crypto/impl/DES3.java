/*
 * Supplies Triple-DES keys to AbstractCryptObj. It generates a 168-bit key from a KeyGenerator
 * seeded with the raw key bytes, and reserves 8 bytes of padding by default for file chunk sizing.
 */
package com.zennotec.summer.component.crypto.impl;

import com.zennotec.summer.component.crypto.CryptoException;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

/**
 * 针对3DES算法实现的加解密 <br />
 */
public class DES3 extends AbstractCryptObj {

	/**
	 * The block size is still 8 bytes, as with DES, so the chunk sizes match DES: 131064 bytes of
	 * plaintext and 131072 bytes of ciphertext.
	 */
	private static final int DEFAULT_PADDING_LENGTH = 8;

	private int encryptPaddingLength = -1;

	/**
	 * @see com.zennotec.summer.component.crypto.impl.AbstractCryptObj#createKey(byte[])
	 */
	public SecretKey createKey(final byte[] rawKey) {
		try {
			// algorithm must name a generator that accepts 168-bit keys, such as DESede. Otherwise
			// the failure is wrapped as a CryptoException.
			final KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);
			// DES3: 使用3*56=168bits的密钥
			keyGen.init(168, getSecureRandom(rawKey));
			return keyGen.generateKey();
		} catch (final Exception e) {
			throw new CryptoException(e);
		}
	}

	/**
	 * getter
	 *
	 * @see com.zennotec.summer.component.crypto.impl.AbstractCryptObj#getEncryptPaddingLength()
	 */
	public int getEncryptPaddingLength() {
		// -1 means unset, and any non-negative value overrides the default of 8.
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

/*
 * Computes message digests of strings, such as MD5 or SHA-1, as hex text and checks a string
 * against an expected hex digest. The instance methods reuse one MessageDigest held by the object,
 * while the static methods get a new MessageDigest for every call.
 */
package com.zennotec.summer.component.crypto;

import com.zennotec.summer.component.crypto.util.ConversionUtils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MessageDigestUtil{
	public static final String MD5 = "MD5";
	public static final String SHA1 = "SHA-1";
	/**
	 * Shared by every call on this instance; digest() resets it afterwards, so consecutive
	 * getDigest calls do not mix their inputs.
	 */
	private MessageDigest encrypt = null;

	public MessageDigestUtil(String algorithm) throws NoSuchAlgorithmException {
		encrypt = getMessageDigest(algorithm);
	}

	public String getDigest(String source) {
		if (source == null) {
			throw new IllegalArgumentException(
					"source cant't be null!");
		}
		// getBytes() uses the platform default charset, so non-ASCII text can produce a different
		// digest under a different default.
		encrypt.update(source.getBytes());
		return ConversionUtils.btyeToHex(encrypt.digest());
	}

	public boolean checkDigest(String source, String digest) {
		if (digest == null) {
			throw new IllegalArgumentException(
					"digest cant't be null!");
		}
		String newDigest = getDigest(source);
		// The comparison is exact and case-sensitive against the hex produced here; a null source
		// fails inside getDigest with IllegalArgumentException.
		return (newDigest.equals(digest));
	}

	private static MessageDigest getMessageDigest(String algorithm) throws NoSuchAlgorithmException{
		if (algorithm == null) {
			throw new IllegalArgumentException(
					"algorithm cant't be null!");
		}
		return MessageDigest.getInstance(algorithm);
	}

	/** 根据传入的算法名称和字符串返回其摘要 */
	public static String getDigest(String algorithm, String source) throws NoSuchAlgorithmException{
		if (source == null) {
			throw new IllegalArgumentException("source is not null!");
		}

		// A null algorithm is rejected with IllegalArgumentException, and an unknown name surfaces
		// as NoSuchAlgorithmException.
		MessageDigest encrypt = getMessageDigest(algorithm);
		encrypt.update(source.getBytes());

		return ConversionUtils.btyeToHex(encrypt.digest());
	}

	/** 根据传入的算法名称、源字符串和摘要检测数据是否一致 */
	public static boolean checkDigest(String algorithm, String source,
			String digest) throws NoSuchAlgorithmException {
		if (digest == null) {
			throw new IllegalArgumentException(
					"algorithm or source or digest cant't be null!");
		}
		
		String newDigest = getDigest(algorithm, source);
		return (newDigest.equals(digest));
	}
	
	public static void main (String[] args) {
		try {
			MessageDigestUtil sha = new MessageDigestUtil(SHA1);
			// Prints the SHA-1 and then the MD5 digest of one sample string in upper case.
			System.out.println(sha.getDigest("asdfdfdsfasdfdfdsfsdfdfdsfdsfasdfdfdsfsdfdfdsfdsfasdfdfdsfsdfdfdsfdsfasdfdfdsfsdfdfdsfdsfsdfdfdsfdsf").toUpperCase());
			
			MessageDigestUtil md5 = new MessageDigestUtil(MD5);
			System.out.println(md5.getDigest("asdfdfdsfasdfdfdsfsdfdfdsfdsfasdfdfdsfsdfdfdsfdsfasdfdfdsfsdfdfdsfdsfasdfdfdsfsdfdfdsfdsfsdfdfdsfdsf").toUpperCase());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}

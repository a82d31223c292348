/*
 * Builds login authentication strings from a user ID, a timestamp in seconds taken when the
 * instance is created, and a fixed secret. Because the timestamp never changes afterwards,
 * getAuthId and getTimestamp on the same instance always refer to the same moment.
 */
package com.zennotec.summer.util;

import com.zennotec.summer.util.encrypt.MD5;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * 生成登录认证信息
 */
public class Authority {

	/**
	 * 登录信息的密钥
	 */
	private String m_sLoginSecret = "LOGIN_SECRET_PLACEHOLDER";

	/**
	 * 登录信息时的时间戳
	 */
	private long m_lTimestamp;

	/**
	 * 构造函数，记录当前时间戳（秒）
	 */
	public Authority() {
		// Stored in whole seconds and fixed for the life of this instance.
		this.m_lTimestamp = System.currentTimeMillis() / 1000;
	}

  /**
   * 字符串Base64编码后再转为十六进制字符串
   */
  public synchronized String toBase64(String source) {
    // Null yields an empty string. Otherwise the string is encoded with the platform default
    // charset, Base64-encoded, and then hex-encoded, so the output is twice the Base64 length.
    if (null == source) return "";
    byte[] data = Base64.encodeBase64(source.getBytes());
    return new String(Hex.encodeHex(data));
  }

  /**
	 * 生成认证ID，根据 uid + m_lTimeStamp + m_sLoginSecret 作为信息来源， MD5加密。
	 * @param sUserID 登录用户的ID
	 */
	public synchronized String getAuthId(String sUserID) {
		// A null ID yields null, while a digest failure yields an empty string. The hashed input
		// is the ID, then the decimal timestamp, then the secret, with no separators.
		if (sUserID == null) return null;
		StringBuffer sLoginInfo = new StringBuffer();
		sLoginInfo.append(sUserID).append(this.m_lTimestamp).append(
			this.m_sLoginSecret);

		try {
			byte[] data = MD5.getDigest(sLoginInfo.toString());
			return new String(Hex.encodeHex(data));
		} catch (Exception e) {
			return "";
		}
	}

	/**
	 * 获取登录时的时间戳信息
	 */
	public synchronized String getTimestamp() {
		return String.valueOf(this.m_lTimestamp);
	}
}

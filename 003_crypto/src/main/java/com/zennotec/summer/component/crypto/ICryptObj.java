package com.zennotec.summer.component.crypto;

import java.io.File;

/**
 * 加解密处理接口
 *
 * 
 */
public interface ICryptObj {

	/**
	 * 加密方法
	 * 
	 * @param srcData
	 * @param keyData
	 * @return
	 */
	public byte[] encrypt(byte[] srcData, byte[] keyData);

	/**
	 * 解密方法
	 * 
	 * @param enData
	 * @param keyData
	 * @return
	 */
	public byte[] decrypt(byte[] enData, byte[] keyData);

	/**
	 * 文件加密。
	 * 
	 * @param plainFile
	 *            待加密源文件
	 * @param encryptFile
	 *            加密后的密文文件
	 * @param keyData
	 *            密钥数据
	 * @return true加密成功，false加密失败
	 * 
	 */
	public boolean encrypt(File plainFile, File encryptFile, byte[] keyData);

	/**
	 * 文件解密。
	 * 
	 * @param encryptFile
	 *            待解密源文件，即加密后的文件
	 * @param plainFile
	 *            解密后的明文文件
	 * @param keyData
	 *            密钥数据
	 * @return true解密成功，false解密失败
	 * 
	 */
	public boolean decrypt(File encryptFile, File plainFile, byte[] keyData);

}

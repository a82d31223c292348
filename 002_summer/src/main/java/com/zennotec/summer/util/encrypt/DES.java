/*
 * Encrypts and decrypts byte arrays and strings with DES, using one Cipher created per instance
 * and re-keyed on every call. Each public call turns the raw key bytes into a SecretKey, sets the
 * shared Cipher to the needed mode, and runs doFinal. The string variants wrap the byte variants
 * and convert text with the platform default charset.
 */
package com.zennotec.summer.util.encrypt;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 实现Des的加密实现
 *
 */
public final class DES {
    /** 日志文件 */
    private static final Log logger = LogFactory.getLog(DES.class);
    /** 服务使用的算法 */
    private static final String Algorithm = "DES";
    /** 加密器 */
    private Cipher aCipher;

    /**
     * 构造函数 依据特定的参数 返回指定algorithm的实例(即DES加密器)
     *
     */
    public DES() {
        init();
    }

    /**
     * 初始化DES
     */
    private void init() {
        try {
            // Only the algorithm name is given, so the provider chooses its default mode and
            // padding; if the lookup fails, the error is logged and aCipher stays null.
            this.aCipher = Cipher.getInstance(Algorithm);
        } catch (NoSuchAlgorithmException ex) {
            logger.error("", ex);
        } catch (NoSuchPaddingException ex) {
            logger.error("", ex);
        }
    }

    /**
     * 依据传入的字节数据，返回对应的密钥
     *
     * @param rawKey byte[]密钥数据
     * @return SecretKey密钥
     */
    private SecretKey createKey(byte[] rawKey) {
        SecretKey akey = null;
        try {
            // DESKeySpec takes the first 8 bytes of rawKey and throws InvalidKeyException when
            // fewer than 8 are given; such failures are logged and null is returned.
            DESKeySpec dks = new DESKeySpec(rawKey);
            SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(Algorithm);
            akey = keyFactory.generateSecret(dks);
        } catch (Exception ex) {
            logger.error("", ex);
        }
        return akey;
    }

    /**
     * 加密字节数据
     *
     * @param buff byte[]
     * @param rawkey byte[]
     * @return byte[] 加密后的数据
     */
    public byte[] encrypt(byte[] buff, byte[] rawkey) {
        byte[] cipherByte = new byte[0];
        try {
            SecretKey akey = createKey(rawkey);
            // Init runs on every call, so the mode and key of a previous call never carry over
            // into this one.
            aCipher.init(Cipher.ENCRYPT_MODE, akey);
            cipherByte = aCipher.doFinal(buff);
        } catch (InvalidKeyException ex) {
            logger.error("", ex);
            // Checked cipher failures are logged and rethrown unchecked, so on these failures
            // callers get an exception, not the empty initial array.
            throw new IllegalStateException(ex);
        } catch (BadPaddingException ex) {
            logger.error("", ex);
            throw new IllegalStateException(ex);
        } catch (IllegalBlockSizeException ex) {
            logger.error("", ex);
            throw new IllegalStateException(ex);
        }
        return cipherByte;
    }

    /**
     * 解密字节数据.
     *
     * @param buff byte[]
     * @param rawkey byte[]
     * @return byte[] decrypted data
     */
    public byte[] decrypt(byte[] buff, byte[] rawkey) {
        byte[] cipherByte = new byte[0];
        try {
            SecretKey akey = createKey(rawkey);
            aCipher.init(Cipher.DECRYPT_MODE, akey);
            // Input whose length is not a multiple of the 8-byte DES block gives
            // IllegalBlockSizeException, and a wrong key usually shows up as BadPaddingException.
            cipherByte = aCipher.doFinal(buff);
        } catch (InvalidKeyException ex) {
            logger.error("", ex);
            throw new IllegalStateException(ex);
        } catch (BadPaddingException ex) {
            logger.error("", ex);
            throw new IllegalStateException(ex);
        } catch (IllegalBlockSizeException ex) {
            logger.error("", ex);
            throw new IllegalStateException(ex);
        }
        return cipherByte;
    }

    /**
     * create encryptor
     *
     * @param text String
     * @param rawkey byte[]
     * @return byte[]经过密钥key加密后的密文
     */
    public byte[] createEncryptor(String text, byte[] rawkey) {
        // getBytes uses the platform default charset, and createDecryptor decodes with the same
        // default, so a round trip only restores the text when both run under the same charset.
        return encrypt(text.getBytes(), rawkey);
    }

    /**
     * create decryptor
     *
     * @param buff byte[]
     * @param rawkey byte[]
     * @return String
     */
    public String createDecryptor(byte[] buff, byte[] rawkey) {
        byte[] cipherByte = decrypt(buff, rawkey);
        return new String(cipherByte);
    }
}

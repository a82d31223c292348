/*
 * Base class for symmetric ciphers. It keeps the KeyGenerator name and the full Cipher
 * transformation, and builds byte-array and file encrypt and decrypt on the subclass's createKey.
 * setAlgorithmall and then init must run before any operation, because every call re-initialises
 * the one shared aCipher field. Files are processed in chunks, each sealed by its own doFinal. The
 * decrypt side therefore relies on reading exactly one encrypted chunk per read. The buffer size
 * and the subclass padding length tie the two sides together.
 */
package com.zennotec.summer.component.crypto.impl;

import com.zennotec.summer.component.crypto.CryptoException;
import com.zennotec.summer.component.crypto.ICryptObj;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 加解密抽象类，具体的加解密算法必须由此类继承，并常规实现 <br />
 */
public abstract class AbstractCryptObj implements ICryptObj {

    /**
     * 算法前缀名称
     */
    protected String algorithm;

    /**
     * 文件加解密算法全名称
     */
    protected String algorithm_all;

    /**
     * 加解密使用的Cipher，由init根据algorithm_all创建
     */
    protected Cipher aCipher;

    /**
     * 文件加解密时缓存大小定义，默认定义为128kb，计算方式，131072 = 1024*128
     */
    private static final int DEFAULT_BUFFER_SIZE = 131072;

    /**
     * Used only to log IOExceptions from file operations.
     */
    private static final Log log = LogFactory.getLog(AbstractCryptObj.class);

    /**
     *
     * setter for algorithm
     *
     * @param algorithm new value for algorithm
     */
    public void setAlgorithm(String algorithm) {
        // The KeyGenerator name read by subclass createKey, such as AES or DES.
        this.algorithm = algorithm;
    }

    /**
     *
     * setter for algorithmAll
     *
     * @param algorithm_all new value for algorithmall
     */
    public void setAlgorithmall(String algorithm_all) {
        // The full transformation given to Cipher.getInstance by init.
        this.algorithm_all = algorithm_all;
    }

    /**
     * 初始化Cipher
     *
     * @see com.zennotec.summer.component.crypto.ICryptObj#init()
     */
    public void init() {
        // A null or unknown transformation fails here with a CryptoException. Operations called
        // without init fail on a null aCipher.
        try {
            // 使用algorithm_all配置，不要使用algorithm
            aCipher = Cipher.getInstance(algorithm_all);
        } catch (NoSuchAlgorithmException ex) {
            throw new CryptoException(ex);
        } catch (NoSuchPaddingException ex) {
            throw new CryptoException(ex);
        }
    }

    /**
     * 根据密钥字符串创建一个密钥对象
     *
     * @param rawKey
     *          the raw secretKey <code>byte[]</code> value
     * @return
     */
    protected abstract SecretKey createKey(byte[] rawKey);

    /**
     * 获取加解密写入时填充长度
     *
     * @return 填充长度
     */
    protected abstract int getEncryptPaddingLength();

    /**
     * 设置加密写入时填充长度
     *
     * @param paddingLength
     *          encrypt buffer padding length
     */
    protected abstract void setEncryptPaddingLength(int paddingLength);

    /**
     * fileBufferSize set
     *
     * @return
     */
    protected int getFileBufferSize() {
        // The write chunk size for encryption and the read chunk size for decryption.
        return DEFAULT_BUFFER_SIZE;
    }

    /**
     * 加密操作（适用于加密非文件内容）
     *
     * @param src
     *          待加密内容的byte[]
     * @return 加密后的byte[]
     */
    public byte[] encrypt(byte[] src, byte[] rawkey) {
        // A new key is derived on every call. Encrypt and decrypt match only if the same rawKey
        // produces the same key.
        SecretKey secretKey = createKey(rawkey);
        return encrypt(src, secretKey);
    }

    /**
     * 加密操作（适用于加密非文件内容，由具体子类的createKey函数创建密钥）
     *
     * @param src
     * @param secretKey
     * @return
     */
    protected byte[] encrypt(byte[] src, SecretKey secretKey) {
        // Re-initialising on every call resets the cipher, so a previous call's state never leaks
        // into this one.
        try {
            // 将Cipher进行初始化，opswitch:ENCRYPT_MODE,DECRYPT_MODE
            aCipher.init(Cipher.ENCRYPT_MODE, secretKey);
            // 开始加密
            return aCipher.doFinal(src);
        } catch (Exception e) {
            // Every cipher failure becomes an unchecked CryptoException, including a bad key or an
            // illegal block size.
            throw new CryptoException(e);
        }
    }

    /**
     * 解密操作（适用于解密非文件内容）
     *
     * @param buff
     *          待解密数据
     * @param rawkey
     *          密钥
     * @return 解密后数据byte[]
     */
    public byte[] decrypt(byte[] buff, byte[] rawkey) {
        // Uses the same key derivation as encrypt, so the same rawKey must be passed.
        SecretKey secretKey = createKey(rawkey);
        return decrypt(buff, secretKey);
    }

    /**
     * 解密操作（适用于解密非文件内容）
     *
     * @param buff
     *          待解密数据（byte[]）
     * @return 解密后数据（byte[]）
     */
    protected byte[] decrypt(byte[] buff, SecretKey secretKey) {
        try {
            // A wrong key usually shows up at doFinal as BadPaddingException, not at init.
            aCipher.init(Cipher.DECRYPT_MODE, secretKey);
            return aCipher.doFinal(buff);
        } catch (IllegalBlockSizeException ex) {
            throw new CryptoException(ex);
        } catch (BadPaddingException ex) {
            throw new CryptoException(ex);
        } catch (InvalidKeyException ex) {
            throw new CryptoException(ex);
        }
    }

    /**
     * 加密操作，支持大文件操作
     *
     * @param srcFile
     *          the source File that should be encrypted
     * @param descFile
     *          the encrypted result File
     * @param rawkey
     *          the raw secretKey
     * @return
     *          true if encrypt operation could be finished
     */
    public boolean encrypt(File srcFile, File descFile, byte[] rawkey) {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            // Any existing target is deleted and recreated empty. A missing parent directory makes
            // createNewFile throw IOException, which returns false.
            if (descFile.exists())
                descFile.delete();
            descFile.createNewFile();

            // Example for AES with 131072 and 16: 131072 - 16 = 131056, and 131056 / 16 = 8191
            // blocks. A padding scheme that adds one full block to aligned input, such as PKCS5,
            // then makes every full chunk exactly 131072 bytes.
            int inputBufSize = getFileBufferSize() - getEncryptPaddingLength();
            input = new BufferedInputStream(new FileInputStream(srcFile), inputBufSize);
            output = new BufferedOutputStream(new FileOutputStream(descFile), getFileBufferSize());

            int readLength = 0;
            byte buf[] = new byte[inputBufSize];
            // The key is derived once and reused for every chunk.
            SecretKey secretKey = createKey(rawkey);

            while (-1 != (readLength = input.read(buf))) {
                // A short final read is trimmed so only the bytes actually read are encrypted.
                if (readLength != buf.length)
                    buf = ArrayUtils.subarray(buf, 0, readLength);
                // Each chunk is a separate doFinal output with its own padding, so the file is a
                // sequence of independently sealed chunks.
                byte[] encrypted = encrypt(buf, secretKey);
                output.write(encrypted);
            }

            output.flush();
            return true;
        } catch (IOException e) {
            // Only IOException is turned into false. A CryptoException from the cipher propagates
            // to the caller.
            log.error(e);
            return false;
        } finally {
            // Closed on every path. closeQuietly tolerates the null left when opening failed.
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
    }

    /**
     * 解密操作，支持大文件操作
     *
     * @param srcFile
     *          the encrypted src file
     * @param descFile
     *          the descFile
     * @param rawkey
     *          the raw secretKey
     * @return
     */
    public boolean decrypt(File srcFile, File descFile, byte[] rawkey) {
        BufferedInputStream input = null;
        BufferedOutputStream output = null;
        try {
            if (descFile.exists()) {
                descFile.delete();
            }
            descFile.createNewFile();

            // Reads back exactly the chunk size encryption wrote, 131072 bytes in the AES example,
            // so each read holds one sealed chunk.
            int inputBufSize = getFileBufferSize();
            input = new BufferedInputStream(new FileInputStream(srcFile), inputBufSize);
            // The output buffer matches the plaintext chunk size, 131056 bytes for AES.
            output = new BufferedOutputStream(new FileOutputStream(descFile), getFileBufferSize() - getEncryptPaddingLength());

            int readLength = 0;
            byte buf[] = new byte[inputBufSize];
            SecretKey secretKey = createKey(rawkey);

            while (-1 != (readLength = input.read(buf))) {
                if (readLength != buf.length)
                    buf = ArrayUtils.subarray(buf, 0, readLength);

                // Decrypting a read that does not line up with a sealed chunk fails in doFinal and
                // surfaces as a CryptoException.
                byte[] decrypted = decrypt(buf, secretKey);
                output.write(decrypted);
            }
            output.flush();
            return true;
        } catch (IOException e) {
            log.error(e);
            return false;
        } finally {
            IOUtils.closeQuietly(input);
            IOUtils.closeQuietly(output);
        }
    }

    /**
     * 获取安全随机数
     *
     * @param rawKey
     *          生成随机数种子
     * @return
     * @throws NoSuchAlgorithmException
     */
    public SecureRandom getSecureRandom(byte[] rawKey)
        throws NoSuchAlgorithmException {
        // Every createKey call builds a fresh generator seeded only with rawKey. This is what must
        // make separate encrypt and decrypt calls derive the same key.
        SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
        secureRandom.setSeed(rawKey);
        return secureRandom;
    }

}

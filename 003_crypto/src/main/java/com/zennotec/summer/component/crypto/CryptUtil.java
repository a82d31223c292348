/*
 * Static helpers that encrypt and decrypt strings, byte arrays, streams and files with DES, DESede
 * or AES. The cipher work is done by an ICryptObj that every method obtains fresh from the default
 * CryptFactory. String keys and plaintext become UTF-8 bytes, and string ciphertext is Base64 text
 * with line breaks removed; string decryption reverses this by Base64-decoding first and reading
 * the plaintext as UTF-8. The overloads funnel into encrypt2ByteArr and decrypt2ByteArr, where the
 * algorithm name is handed to the factory as its configuration id. A further helper derives a key
 * from a password through a JCE KeyGenerator.
 */
package com.zennotec.summer.component.crypto;

import com.zennotec.summer.component.crypto.util.ConversionUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.SecureRandom;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 加解密处理方法基类
 * <p>
 * 对加密后/解密前的数据，在加密前/解密后统一执行BASE64编码/解码操作
 * 
 * 
 */
public class CryptUtil{

	/**
	 * 对传入的字符串进行加密，返回加密后的字符串
	 * @param algorithm
	 * 			加密用的算法名称
	 * <li>:CryptConsts.ALGORITHM_AES</li>
	 * <li>:CryptConsts.ALGORITHM_3DES</li>
	 * <li>:CryptConsts.ALGORITHM_DES</li>
	 * @param srcStr
	 * 			待加密的字符串
	 * @param securityCode
	 * 			加密密钥
	 * @return
	 * 			加密后的字符串（Base64编码）
	 */
	public static String encrypt(String algorithm, String srcStr, String securityCode) {
		// Both values are checked here because getBytes would turn a null into a null array
		// instead of failing.
		if (srcStr == null || securityCode == null) {
			throw new IllegalArgumentException("srcStr and securityCode can't be null!");
		}
		// Plaintext and key are both encoded as UTF-8, which decrypt(String, String, String)
		// relies on when it rebuilds the string.
		return encrypt(algorithm, getBytes(srcStr), getBytes(securityCode));
	}

	/**
	 * 对传入的byte[]进行加密，返回加密后的字符串
	 * 
	 * @param algorithm
	 * 			加密用的算法名称
	 * <li>:CryptConsts.ALGORITHM_AES</li>
	 * <li>:CryptConsts.ALGORITHM_3DES</li>
	 * <li>:CryptConsts.ALGORITHM_DES</li>
	 * @param srcData
	 * 			待加密的byte[]
	 * @param securityCode
	 * 			加密密钥
	 * @return
	 * 			加密后的字符串（Base64编码）
	 */
	public static String encrypt(String algorithm, byte[] srcData, String securityCode) {
		if (securityCode == null) {
			throw new IllegalArgumentException("securityCode can't be null!");
		}
		// Only the key is checked here; a null srcData is passed straight on to the crypt object.
		return encrypt(algorithm, srcData, getBytes(securityCode));
	}

	/**
	 * 对指定文件进行加密，并将加密后的内容放入到传入的descFile中
	 * 
	 * @param algorithm
	 * 			加密用的算法名称
	 *          <li>:CryptConsts.ALGORITHM_AES</li>
	 *          <li>:CryptConsts.ALGORITHM_3DES</li>
	 *          <li>:CryptConsts.ALGORITHM_DES</li>
	 * @param srcFile
	 *            待加密的文件 
	 * @param descFile 
     * 			加密后的文件 
     * @param securityCode 
     *         	加密密钥
	 * @return 
	 * 			true：加密成功/false：加密失败
	 * */
	public static boolean encrypt(String algorithm, File srcFile, File descFile, String securityCode) {
		if (descFile == null || srcFile == null || securityCode == null) {
			throw new IllegalArgumentException("srcFile and descFile and securityCode can't be null!");
		}

        // A new crypt object is created for each file operation, and the algorithm string is used
        // as its configuration id.
        ICryptObj crypt = getCryptFactory().createCryptObj(algorithm);

        // The boolean comes straight from the crypt object; file contents are not Base64-encoded
        // on this path.
        return crypt.encrypt(srcFile, descFile, getBytes(securityCode));
	}
    
    public static void main(String[] args) {
        // Prints the single-line Base64 result of encrypting a short sample with AES.
        String test = encrypt(CryptConsts.ALGORITHM_AES, "222", "YOUR_SECURITY_CODE");
        test = test.replaceAll("\r", "").replaceAll("\n", "");
        System.out.println(test);
    }

	/**
	 * 对指定文件进行解密，并将解密后的内容放入到传入的descFile中 
	 * 
	 * @param algorithm
	 * 			解密用的算法名称
	 *          <li>:CryptConsts.ALGORITHM_AES</li>
	 *          <li>:CryptConsts.ALGORITHM_3DES</li>
	 *          <li>:CryptConsts.ALGORITHM_DES</li>
	 * @param srcFile 
     * 			待解密的文件
	 * @param descFile 
     * 			解密后的文件
	 * @param securityCode 
     * 			解密密钥
	 * @return
     * 			true：解密成功/false：解密失败
	 * */
	public static boolean decrypt(String algorithm, File srcFile, File descFile, String securityCode) {
		if (descFile == null || srcFile == null || securityCode == null) {
			throw new IllegalArgumentException("srcFile and descFile and securityCode can't be null!");
		}
        
        ICryptObj crypt = getCryptFactory().createCryptObj(algorithm);

		return crypt.decrypt(srcFile, descFile, getBytes(securityCode));
	}

    /**
     * 对输入流中的数据进行加密，返回加密后的byte[]
     * 
     * @param algorithm 
     * 			加密用的算法名称
     * <li>:CryptConsts.ALGORITHM_AES</li>
     * <li>:CryptConsts.ALGORITHM_3DES</li>
     * <li>:CryptConsts.ALGORITHM_DES</li>
     * @param srcData 
     * 			待加密的数据流
     * @param securityCode
     *            加密密钥
     * @return
     * 			加密后的byte[]
     */
    public static byte[] encrypt2ByteArr(String algorithm, InputStream srcData, String securityCode)
            throws IOException {
        if (srcData == null || securityCode == null) {
            throw new IllegalArgumentException(
                    "srcData and securityCode can't be null!");
        }
        // Reads the stream to its end and holds it all in memory; closing the stream is left to
        // the caller.
        byte[] encodedByteArr = IOUtils.toByteArray(srcData);
        return encrypt2ByteArr(algorithm, encodedByteArr, securityCode);

    }

    /**
     * 对byte[]进行加密，返回加密后的byte[]
     * 
     * @param algorithm
     *            加密用的算法名称
     *            <li>:CryptConsts.ALGORITHM_AES</li>
     *            <li>:CryptConsts.ALGORITHM_3DES</li>
     *            <li>:CryptConsts.ALGORITHM_DES</li>
     * @param srcData
     *            待加密的byte[]
     * @param securityCode
     *            加密密钥
     * @return 加密后的byte[]
     */
    public static byte[] encrypt2ByteArr(String algorithm, byte[] srcData, String securityCode) {
        if (srcData == null || securityCode == null) {
            throw new IllegalArgumentException(
                    "srcData and securityCode can't be null!");
        }
        // The key is encoded as UTF-8 here, matching every other String-key overload.
        return encrypt2ByteArr(algorithm, srcData, getBytes(securityCode));
    }


    /**
	 * 加密
	 * @param algorithm
	 * 			加密用的算法名称
	 *          <li>:CryptConsts.ALGORITHM_AES</li>
	 *          <li>:CryptConsts.ALGORITHM_3DES</li>
	 *          <li>:CryptConsts.ALGORITHM_DES</li>
	 * @param srcData 
     * 			待加密的数据
	 * @param keyData 
     * 			加密密钥
	 * @return
     * 			加密后的字符串（Base64编码）
	 */
	public static String encrypt(String algorithm, byte[] srcData, byte[] keyData) {
        // Raw cipher bytes come first; Base64 is applied only in this string-returning variant.
        byte[] b = encrypt2ByteArr(algorithm, srcData, keyData);

		String base64Value = ConversionUtils.encodeBase64(b);
		// Removing CR and LF makes the result a single line whatever line wrapping the encoder
		// adds; a blank result is returned unchanged.
		if (StringUtils.isNotBlank(base64Value)) {
			base64Value = base64Value.replaceAll("\r", "").replaceAll("\n", "");
		}

		return base64Value;
	}

    /**
     * 加密
     * 
     * @param algorithm
     *            加密用的算法名称
     *            <li>:CryptConsts.ALGORITHM_AES</li>
     *            <li>:CryptConsts.ALGORITHM_3DES</li>
     *            <li>:CryptConsts.ALGORITHM_DES</li>
     * @param srcData
     *            待加密的字符byte[]
     * @param keyData
     *            加密密钥
     * @return 加密后的byte[]
     */
    public static byte[] encrypt2ByteArr(String algorithm, byte[] srcData,
            byte[] keyData) {

        // The byte-array core that all non-file encrypt overloads reach; the key bytes are handed
        // to the crypt object as given, with no derivation here.
        ICryptObj crypt = getCryptFactory().createCryptObj(algorithm);

        return crypt.encrypt(srcData, keyData);
    }
	
	/**
	 * 对传入的字符串先进行Base64解码，
	 * 将解码后的数据进行解密，并将结果返回
	 * @param algorithm
	 * 			解密用的算法名称
	 *          <li>:CryptConsts.ALGORITHM_AES</li>
	 *          <li>:CryptConsts.ALGORITHM_3DES</li>
	 *          <li>:CryptConsts.ALGORITHM_DES</li>
	 * @param enStr
	 * 			待解密的字符串（Base64编码）
	 * @param securityCode
	 * 			解密密钥
	 * @return
	 * 			解密后的字符串
	 * @throws IOException
	 * 			IO异常
	 */
	public static String decrypt(String algorithm, String enStr, String securityCode) throws IOException {
		if (enStr == null || securityCode == null) {
			throw new IllegalArgumentException("enStr and securityCode can't be null!");
		}

		// The input must be the Base64 text produced by encrypt; line breaks in it are handled, if
		// at all, by ConversionUtils.
		byte[] enData = ConversionUtils.decodeBase64(enStr);
        
        ICryptObj crypt = getCryptFactory().createCryptObj(algorithm);
        
		// The decrypted bytes are read as UTF-8, mirroring the UTF-8 encoding done before
		// encryption.
		return getString(crypt.decrypt(enData, getBytes(securityCode)));
	}

    /**
     * 对输入流中加密后的数据进行解密，并将结果返回
     * 
     * @param algorithm
     * 		      解密用的算法名称
     *            <li>:CryptConsts.ALGORITHM_AES</li>
     *            <li>:CryptConsts.ALGORITHM_3DES</li>
     *            <li>:CryptConsts.ALGORITHM_DES</li>
     * @param securityCode
     * 			加密密钥
     * @return
     * 			解密后的byte[]
     * @throws IOException
     * 			IO异常
     */
    public static byte[] decrypt2ByteArr(String algorithm, InputStream input,
            String securityCode) throws IOException {
        if (input == null || securityCode == null) {
            throw new IllegalArgumentException(
                    "input and securityCode can't be null!");
        }

        // As with encryption, the whole stream is buffered before decryption starts.
        byte[] encodedByteArr = IOUtils.toByteArray(input);

        return decrypt2ByteArr(algorithm, encodedByteArr, securityCode);
    }

    /**
     * 对传入的加密后的数据进行解密，并将结果返回
     * 
     * @param algorithm
     * 		解密用的算法名称
     *            <li>:CryptConsts.ALGORITHM_AES</li>
     *            <li>:CryptConsts.ALGORITHM_3DES</li>
     *            <li>:CryptConsts.ALGORITHM_DES</li>
     * @param encodedByteArr
     *            加密后的byte[]
     * @param securityCode
     * 			加密密钥
     * @return
     * 			解密后的byte[]
     */
    public static byte[] decrypt2ByteArr(String algorithm, byte[] encodedByteArr,
            String securityCode) {
        if (encodedByteArr == null || securityCode == null) {
            throw new IllegalArgumentException(
                    "encodedByteArr and securityCode can't be null!");
        }

        // Returns the raw decrypted bytes with no Base64 step, so the input must be raw ciphertext
        // such as encrypt2ByteArr produces.
        ICryptObj crypt = getCryptFactory().createCryptObj(algorithm);

        return crypt.decrypt(encodedByteArr, getBytes(securityCode));

    }

	/**
	 * 构建delphi解密所用的字节码
	 * 
	 * @param algorithm
	 * 		算法名称
     *         <li>:CryptConsts.ALGORITHM_AES</li>
     *         <li>:CryptConsts.ALGORITHM_3DES</li>
     *         <li>:CryptConsts.ALGORITHM_DES</li>
	 * @param securityCode
	 * 		原密码字符串
	 * @return 算法对应的byte[]
	 */
	public static byte[] buildByteKey4Delphi(String algorithm, String securityCode){
		try {
			byte[] rawKey = getBytes(securityCode);
			// The KeyGenerator is requested before the name check below, so an algorithm the JCE
			// does not know fails here with NoSuchAlgorithmException instead of reaching the
			// unsupported-algorithm branch.
			KeyGenerator keyGen = KeyGenerator.getInstance(algorithm);

			int keyLength;
			// Key sizes in bits: DES 56, DESede 168 and AES 128, which give encoded keys of 8, 24
			// and 16 bytes.
			if (CryptConsts.ALGORITHM_DES.equals(algorithm)) {
				keyLength = 56;
			} else if (CryptConsts.ALGORITHM_3DES.equals(algorithm)) {
				keyLength = 168;
			} else if (CryptConsts.ALGORITHM_AES.equals(algorithm)) {
				keyLength = 128;
			} else {
				throw new CryptoException("No Supported algorithm:" + algorithm);
			}
			
			SecureRandom secureRandom = SecureRandom.getInstance("SHA1PRNG");
			// The password bytes are given to the generator as its seed before the key is
			// generated, so the key depends on the password.
			secureRandom.setSeed(rawKey);
			keyGen.init(keyLength, secureRandom);
			SecretKey sKey = keyGen.generateKey();
			return sKey.getEncoded();
		} catch (Exception e) {
			// Every failure, including the CryptoException thrown above for an unsupported name,
			// is wrapped in a new CryptoException.
			throw new CryptoException(e);
		}
	}

	/**
	 * 构建delphi解密所用的密钥字符串
	 */
	public static String buildStrKey4Delphi(String algorithm, String securityCode){
		byte[] rawkey = buildByteKey4Delphi(algorithm, securityCode);
		// Gives the same key as buildByteKey4Delphi, converted to text by
		// ConversionUtils.btyeToHex.
		return ConversionUtils.btyeToHex(rawkey);
	}

	/**
	 * 过滤掉字符串中的换行
	 */
	public static String filter(String str) {
		if (str == null) {
			return null;
		}
		StringBuffer sb = new StringBuffer(str.length());
		for (int i = 0; i < str.length(); i++) {
			int asc = str.charAt(i);
			// Characters 10 (LF) and 13 (CR) are dropped; for example "ab\r\ncd" becomes "abcd",
			// and every other character is kept in order.
			if (asc != 10 && asc != 13) {
				sb.append(str.subSequence(i, i + 1));
			}
		}
		return sb.toString();
	}

	/**
	 * 将字符串解码成字节顺序
	 * 
	 * @return byte[]
	 */
	public static byte[] getBytes(String s) {
		try {
			// Null maps to null, so null checks are the job of the callers.
			if (s == null) {
				return null;
			}
			return s.getBytes("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new CryptoException(ex);
		}
	}

	/**
	 * 解码后的数据用UTF-8编码成String
	 * 
	 * @return String
	 */
	public static String getString(byte[] b) {
		try {
			// The counterpart of getBytes, used to rebuild decrypted strings.
			return new String(b, "UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new CryptoException(ex);
		}
	}
	
    /**
     * @return 默认加解密对象工厂实例
     */
    private static CryptFactory getCryptFactory() {
        // Always the factory for the default configuration file, which is cached after the first
        // load.
        return CryptFactory.getInstance();
    }
	
}

package com.zennotec.summer.util.encrypt;

import org.apache.commons.codec.binary.Hex;
import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * MD5是目前十分流行的信息摘要算法（Message Digest Algorithm）。
 * Java提供的MessageDigest API能够通过SunJCE provider（Sun提供的Java密码编码扩展）来实现MD5算法。
 * 说明：信息摘要算法是一种能产生特殊输出格式的算法，这些数据摘要格式具有一个很重要的特性，
 * 即如果原始数据中哪怕只有一个字符变化了，那么两次产生的数据摘要格式就一定会不一样，如此MD5就常被用来验证文件是否被修改过或是被竄改。
 * MD5虽然广受欢迎，但目前已有报告指出MD5并不是那么"安全"了，所以使用的时候还最好多注意目前的相关讯息。
 *
 */
public final class MD5 {
    /** 日志对象 */
    static final Log logger = LogFactory.getLog(MD5.class);

    /**
     * md5加密
     *
     * @param source String
     * @throws Exception Exception
     * @return byte[]
     */
    public static byte[] getDigest(String source) throws Exception {
        if (source == null) {
            return null;
        }
        return DigestUtils.md5(source);
    }

    /**
     * md5加密后转化为md5字符串
     *
     * @param source 原文内容
     * @throws Exception 函数异常
     * @return md5字符串
     */
    public static String digest(String source) throws Exception {
        if (source == null) {
            return null;
        }
        return DigestUtils.md5Hex(source);
    }

    /**
     * 转换
     * @param data 字节集
     * @return md5字符串
     */
    public String byteToHex(byte[] data) {
        if (data == null) {
            return null;
        }
        return new String(Hex.encodeHex(data));
    }
}

package com.zennotec.summer.util.encrypt;

/**
 * 加密入口.
 */
public class Encryption {

    /**
     * md5摘要, 即{@link MD5#digest(String)}
     * @param source 原文
     * @return md5字符串
     * @throws Exception 函数异常
     */
    public static String encodeMD5(String source) throws Exception {
        return MD5.digest(source);
    }
}

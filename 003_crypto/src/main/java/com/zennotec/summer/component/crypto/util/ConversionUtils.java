/*
 * Static helpers that turn byte arrays into text and back: Base64 and lower-case hex through
 * Commons Codec, plus a comma-separated list of signed byte values.
 */
package com.zennotec.summer.component.crypto.util;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.codec.binary.Hex;

/**
 * 字节数组与Base64、十六进制字符串之间的转换。
 */
public class ConversionUtils {

    /** Base64编码 */
    public static String encodeBase64(byte[] data) {
        return Base64.encodeBase64String(data);
    }

    /** Base64解码 */
    public static byte[] decodeBase64(String data) {
        return Base64.decodeBase64(data);
    }

    /** 转为小写十六进制字符串，每个字节两位 */
    public static String btyeToHex(byte[] data) {
        return Hex.encodeHexString(data);
    }

    /** 字节值列表，以逗号分隔 */
    public static String byte2Str(byte[] data) {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            // Appends the signed decimal value of each byte, so a byte with all bits set prints as
            // -1, and {1, -1} becomes 1,-1.
            sb.append(data[i]);
        }
        return sb.toString();
    }
}

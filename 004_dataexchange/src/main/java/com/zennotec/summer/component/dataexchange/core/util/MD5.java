/*
 * Computes lower-case hex MD5 digests of a whole file or of a byte range of it, reading through a
 * rate-limited stream when speed is above 0. A single MessageDigest is reset and reused on each
 * call, so concurrent calls on one instance would mix their data.
 */
package com.zennotec.summer.component.dataexchange.core.util;

import com.zennotec.summer.component.dataexchange.io.RateInputStream;

import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.commons.codec.binary.Hex;

/**
 * MD5摘要工具，摘要以32位小写十六进制串表示。
 */
public class MD5 {

    private MessageDigest messageDigest;

    /**
     * 读取文件的速率限制，单位 k/second，0为不限速
     */
    private int speed = 0;

    public MD5() throws NoSuchAlgorithmException {
        messageDigest = MessageDigest.getInstance("MD5");
    }

    public MD5(int speed) throws NoSuchAlgorithmException {
        this();
        this.speed = speed;
    }

    /**
     * 整个文件的MD5
     */
    public String getFileMD5String(String path) throws Exception {
        // With Long.MAX_VALUE as end, reading stops only at end of file.
        return getFileMD5String(path, 0, Long.MAX_VALUE);
    }

    /**
     * 文件中[start,end)区间字节的MD5
     */
    public String getFileMD5String(String path, long start, long end) throws Exception {
        InputStream in = new FileInputStream(path);
        try {
            if (speed > 0) {
                in = new RateInputStream(in, speed, -1L);
            }
            long skip = start;
            // skip may skip fewer bytes than asked, so it is called again until start is reached;
            // a return of 0 or less stops skipping.
            while (skip > 0) {
                long n = in.skip(skip);
                if (n <= 0) {
                    break;
                }
                skip -= n;
            }
            messageDigest.reset();
            byte[] buff = new byte[8192];
            long left = end - start;
            int len;
            // Each read asks for no more than the bytes still wanted, so a 10000-byte range reads
            // 8192 and then 1808 bytes; a read of 0 or -1 ends the range early at end of file.
            while (left > 0 && (len = in.read(buff, 0, (int) Math.min(buff.length, left))) > 0) {
                messageDigest.update(buff, 0, len);
                left -= len;
            }
            return bufferToHex(messageDigest.digest());
        } finally {
            FileUtil.closeInputStream(in);
        }
    }

    public String bufferToHex(byte[] bytes) {
        return Hex.encodeHexString(bytes);
    }
}

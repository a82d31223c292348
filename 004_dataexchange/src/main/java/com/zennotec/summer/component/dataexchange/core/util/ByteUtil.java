/*
 * Static byte conversions for the exchange protocol. Longs are written through ByteBuffer and read
 * through DataInputStream, both big-endian, so streamToLong reads back what longToBytes wrote.
 */
package com.zennotec.summer.component.dataexchange.core.util;

import java.io.DataInputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 字节转换工具类。数值按大端序（网络字节序）读写，收发两端一致。
 */
public class ByteUtil {

    /**
     * long转8字节
     */
    public static byte[] longToBytes(long value) {
        // For example, 1 becomes seven zero bytes followed by a byte holding 1.
        return ByteBuffer.allocate(8).putLong(value).array();
    }

    /**
     * 从流中读取1字节，流结束时抛出EOFException
     */
    public static byte streamToByte(InputStream in) throws Exception {
        // DataInputStream adds no buffer, so no bytes beyond those returned are taken from in.
        return new DataInputStream(in).readByte();
    }

    /**
     * 从流中读取8字节转为long，不足8字节时抛出EOFException
     */
    public static long streamToLong(InputStream in) throws Exception {
        return new DataInputStream(in).readLong();
    }

    public static byte[] stringToBytes(String s, String charset) throws Exception {
        return s.getBytes(charset);
    }

    public static String bytesToString(byte[] b, String charset) throws Exception {
        return new String(b, charset);
    }
}

/*
 * Wraps an incoming data stream so that every byte read is fed into a MessageDigest. When the
 * stream ends, the digest is compared with an expected MD5 value, and a mismatch surfaces as an
 * IOException from read. When a positive speed is given, the underlying stream is first wrapped in
 * RateInputStream with that speed and dataSize. setCheckDigest must be called before the data is
 * read to its end, because the comparison uses that value.
 */
package com.zennotec.summer.component.dataexchange.core.util;

import com.zennotec.summer.component.dataexchange.io.RateInputStream;

import java.io.IOException;
import java.io.InputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5验证输入流
 */
public class MD5InputStream extends DigestInputStream {

    /**
     * 服务器分配的传输速度限制
     */
    private int speed = 0;

    /**
     * 校验的MD5值
     */
    private String checkDigest = null;

    /**
     * Wraps the same stream and digest but is never read from. It supplies the digest object for
     * the check and is what close closes.
     */
    private DigestInputStream digestInputStream = null;

    private MessageDigest messageDigest;

    /**
     * Set once the comparison has passed, after which reads return -1 at once. digest() resets the
     * MessageDigest, so running the check a second time would compare the digest of no data.
     */
    private boolean digestChecked = false;

    /**
     * @param dataStream
     * @param messageDigest
     * @param speed
     * @param dataSize
     * @throws Exception
     */
    public MD5InputStream(InputStream dataStream, MessageDigest messageDigest,
            int speed, long dataSize) throws Exception {
        // read() goes through the superclass over the (possibly rate-limited) stream, which updates messageDigest with
        // every byte read.
        super(dataStream, messageDigest);
        this.messageDigest = messageDigest;
        this.speed = speed;

        InputStream inputStream = null;

        // The speed takes effect only here; a later setSpeed does not change the wrapping.
        if (this.speed > 0) {
            inputStream = new RateInputStream(dataStream, this.speed, dataSize);
        } else {
            inputStream = dataStream;
        }
        this.in = inputStream;

        digestInputStream = new DigestInputStream(inputStream, this.messageDigest);
    }

    @Override
    public int read() throws IOException {
        int c = -1;
        try {
            c = digestChecked ? -1 : super.read();
            // Reaching the end of the data triggers the check: the digest bytes are turned into
            // hex text by the MD5 helper and compared with checkDigest, ignoring case.
            if (c < 0 && !digestChecked) {
                messageDigest = digestInputStream.getMessageDigest();

                byte[] resultByteArray = messageDigest.digest();

                MD5 md5Util = new MD5();

                String md5 = md5Util.bufferToHex(resultByteArray);

                if (!md5.toUpperCase().equals(checkDigest.toUpperCase())) {
                    throw new IOException("the Stream md5 invalid !");
                }
                digestChecked = true;
                digestInputStream.close();
            }
            return c;
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e.getMessage());
        }
    }    

    @Override
    public int read(byte[] b, int off, int len) throws IOException {

        int result = 0;

        try {
            result = digestChecked ? -1 : super.read(b, off, len);
            // A result of 0 as well as -1 starts the check here.
            if (result <= 0 && !digestChecked) {
                messageDigest = digestInputStream.getMessageDigest();

                byte[] resultByteArray = messageDigest.digest();

                MD5 md5Util = new MD5();

                String md5 = md5Util.bufferToHex(resultByteArray);

                if (!md5.toUpperCase().equals(checkDigest.toUpperCase())) {
                    throw new IOException("the Stream md5 invalid !");
                }
                digestChecked = true;
                digestInputStream.close();
            }
            return result;
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e.getMessage());
        }
    }

    /**
     * 返回服务器分配的传输速度限制
     * 
     * @return int
     */
    public int getSpeed() {
        return speed;
    }

    /**
     * 设置服务器分配的传输速度限制
     * 
     * @param speed
     */
    public void setSpeed(int speed) {
        this.speed = speed;
    }

    /**
     * 关闭流
     */
    @Override
    public void close() {
        // Closes the wrapped streams through digestInputStream and ignores any close failure.
        try {
            if (digestInputStream != null) {
                digestInputStream.close();
            }
        } catch (IOException e) {

        }
    }

    /**
     * 返回校验的MD5值
     * 
     * @return String
     */
    public String getCheckDigest() {
        return checkDigest;
    }

    /**
     * 设置校验的MD5值
     * 
     * @param checkDigest
     */
    public void setCheckDigest(String checkDigest) {
        this.checkDigest = checkDigest;
    }

}

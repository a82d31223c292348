/*
 * Exposes the bytes of a source stream from startPos up to, but not including, endPos as a stream
 * of their own; endPos -1 means read to the source's end. The constructor skips to startPos at
 * once. readLen then tracks how far past startPos the caller has gone, so read, skip and available
 * all clip against endPos - startPos - readLen. If the source ends before endPos, reads throw
 * IllegalArgumentException instead of returning -1.
 */
package com.zennotec.summer.component.dataexchange.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * 描述：读取分段输入流
 */
public class SegmentInputStream extends InputStream {
	
	//定义开始位置和结束位置
	private long startPos = -1 ; 
	/**
	 * Exclusive bound: with startPos 10 and endPos 20, exactly ten bytes are readable. Negative
	 * inputs become -1, meaning unbounded.
	 */
	private long endPos = -1 ; 
	//被分段读取的输入流
	private InputStream dataStream = null; 
	//已读取的大小
	private long readLen = 0l;
	
	/**
	 * 构造函数
	 * 
	 * @param startPos
	 * @param endPos
	 * @param inputStream
	 * @throws Exception
	 */
	public SegmentInputStream(long startPos, long endPos ,InputStream inputStream) throws Exception {
		if (startPos < 0) {
			this.startPos = 0;
		}else {
			this.startPos = startPos;
		}
		if (endPos < 0) {
			this.endPos = -1;
		}else {
			this.endPos = endPos;
		}
		// startPos equal to endPos is allowed and yields an empty segment.
		if (this.endPos != -1 && this.startPos > this.endPos) {
			throw new IllegalArgumentException("EndPos must bigger than startPos , current startPos is " + this.startPos + " , endPos is " + this.endPos +" !");
		}
		if (inputStream == null) {
			throw new NullPointerException("InputStream must not be null !");
		}
		
		// The source is advanced to startPos now. If the data ends before startPos, construction fails, so
		// positions count from the stream's current point.
		this.dataStream = inputStream;
		
		//跳到开始位置
		long skipped = 0;
		while (skipped < this.startPos) {
			long s = inputStream.skip(this.startPos - skipped);
			// skip may return 0 while data remains, so one byte is read instead; only a -1 from
			// that read counts as running short.
			if (s <= 0) {
				if (inputStream.read() == -1) {
					throw new IllegalArgumentException("Can not start from startPos , startPos is " + this.startPos +" !");
				}
				s = 1;
			}
			skipped += s;
		}
	}
	
	/**
	 * 读取下一字节内容
	 */
	@Override
	public int read() throws IOException {
		long currentPos = startPos + readLen;
		if (endPos != -1 && currentPos >= endPos) {
			return -1;
		}
		int r = dataStream.read();
		if (r != -1) {
			readLen++;
		}else {
			if (getSurplusLen() > 0) {
				throw new IllegalArgumentException("data of inputstream is not enough , can not reach the endPos , endPos is " + endPos +" !");
			}
		}
		return r;
	}
	
	/**
	 * 读取下内容
	 */
	@Override
	public int read(byte[] b) throws IOException {
		if(b == null){
            throw new NullPointerException("buffer must not be null !");
        }
        return read(b, 0, b.length);
	}
	
	/**
	 * 读取下内容
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		if (b == null) {
            throw new NullPointerException("buffer must not be null !");
        } else if ((off < 0) || (len < 0) || (len > b.length - off)) {
            throw new IndexOutOfBoundsException();
        }
		int bufferLen = len ;
		if ( endPos != -1 ) {
			long surplusLen = endPos - startPos - readLen;
			// Clipping only happens when the remainder is below len, so the int conversion stays
			// in range.
			if (surplusLen  < bufferLen ) {
				bufferLen = Long.valueOf(surplusLen).intValue();
			}
		}
		// Nothing left returns -1 without touching the source; a len of 0 returns 0.
		if (len == 0) {
			return 0;
		}
		if (bufferLen > 0) {
			int r = dataStream.read(b, off, bufferLen);
			if (r != -1) {
				readLen = readLen + r;
			}else {
				if (getSurplusLen() > 0) {
					throw new IllegalArgumentException("data of inputstream is not enough , can not reach the endPos , endPos is " + endPos +" !");
				}
			}
			return r;
		}else {
			return -1;
		}
	}
	
	/**
	 * 流跳过功能
	 */
	@Override
	public long skip(long n) throws IOException {
		// The request is clipped to what remains, so skipping never moves past endPos; readLen
		// grows only by what the source actually skipped.
		long skipLen = dataStream.skip(endPos != -1 ? Math.min(n, endPos - startPos - readLen) : n);
		if (skipLen > 0) {
			readLen = readLen  + skipLen;
		}
		return skipLen;
	}
	
	/**
	 * 获取可用大小
	 */
	@Override
	public int available() throws IOException {
		int availableLen = dataStream.available();
		if (endPos == -1) {
			return availableLen;
		}else {
			long surplusLen = endPos - startPos - readLen;
			// Reports the smaller of the source's available count and the remaining segment
			// length.
			if (surplusLen > availableLen) {
				return availableLen;
			}else {
				return Long.valueOf(surplusLen).intValue();
			}
		}
	}
	
	@Override
	public void close() throws IOException {
		dataStream.close();
	}
	
	/**
	 * 获取开始位置
	 * 
	 * @return long
	 */
	public long getStartPos() {
		return startPos;
	}
	
	/**
	 * 获取结束位置
	 * @return long
	 */
	public long getEndPos() {
		return endPos;
	}
	
	/**
	 * 获取剩余长度
	 * 
	 * @return long
	 */
	private long getSurplusLen() {
		// -1 means there is no end bound, so the short-data checks in read never fire for
		// unbounded segments.
		if (endPos == -1) {
			return -1;
		}else {
			return endPos - startPos - readLen;
		}
	}
}

/*
 * Throttles reads from a wrapped stream to roughly speed kilobytes per second: each read forwards
 * to the source, then hands the byte count to flowControl, which may sleep the caller. Bytes add
 * up in a window; once the window passes speed*1024 bytes, the thread sleeps until
 * flowDataLen/speed milliseconds have passed since the window began, and a new window starts. skip
 * and available are not throttled.
 */
package com.zennotec.summer.component.dataexchange.io;

import java.io.IOException;
import java.io.InputStream;

/**
 * 描述：流速控制
 */
public class RateInputStream extends InputStream {
	//被流速控制的输入流
	private InputStream dataStream = null; 
	
	/**
	 * Zero or negative disables throttling; it is read on every call, so setSpeed applies at once.
	 */
	private int speed =  0 ;
	
	/**
	 * 获取流速
	 * 
	 * <p>
	 * 单位为 k/second
	 * 
	 * @return int
	 */
	public int getSpeed() {
		return speed;
	}
	
	/**
	 * 设置流速
	 * 
	 * <p>
	 * 单位为 k/second
	 * 
	 * @param speed
	 */
	public void setSpeed(int speed) {
		this.speed = speed;
	}
	
	//上次读取长度
	private long lastReadLen = 0l ;
	private long lastReadTime = 0l ;
	
	private long dataSize = -1l ; //数据大小
	private long processedSize = 0l ; //已处理数据大小
	
	/**
	 * 构造函数
	 * 
	 * @param inputStream
	 * @param speed
	 * @param dataSize
	 * @throws Exception
	 */
	public RateInputStream(InputStream inputStream, int speed ,long dataSize) throws Exception {
		if (inputStream == null) {
			throw new NullPointerException("InputStream must not be null !");
		}
		
		this.dataStream = inputStream;
		this.speed = speed;
		this.dataSize = dataSize;
	}
	
	/**
	 * 逐字节读取
	 */
	@Override
	public int read() throws IOException {
		int r = dataStream.read();
		// End of stream passes its negative value through so no wait occurs; any byte read counts
		// as one.
		flowControl(r < 0 ? r : 1);
		return r;
	}
	
	/**
	 * 多字节读取
	 */
	@Override
	public int read(byte[] b) throws IOException {
		int r = dataStream.read(b);
		flowControl(r);
		return r;
	}
	
	/**
	 * 多字节读取
	 */
	@Override
	public int read(byte[] b, int off, int len) throws IOException {
		int r = dataStream.read(b, off, len);
		flowControl(r);
		return r;
	}
	
	/**
	 * 流跳过
	 */
	@Override
	public long skip(long n) throws IOException {
		return dataStream.skip(n);
	}
	
	/**
	 * 流可用大小
	 */
	@Override
	public int available() throws IOException {
		return dataStream.available();
	}
	
	/**
	 * 流关闭
	 */
	@Override
	public void close() throws IOException {
		dataStream.close();
	}
	
	/**
	 * 速率控制
	 * 
	 * @param readLength
	 */
	private void flowControl(long readLength) {
		//如果要读取的大小为负值 ，则说明流结束（不用阻塞转而返回）
		if (readLength < 0) {
			return ;
		}
		//不限速
		if (speed <= 0) {
			return;
		}
		
		try {
			long flowDataLen = lastReadLen + readLength;
			// Example: speed 100 with 100000 bytes counted, then a 4096-byte read gives 104096 >
			// 102400; normalTime is 1040.96 ms, so if 600 ms have passed the thread sleeps 441 ms.
			if ( flowDataLen > speed*1024 ) {
				long currentTime = System.currentTimeMillis();
				long intervalTime = currentTime - lastReadTime ;
				float normalTime = flowDataLen  * 1.0f/ speed ;
				float waitTime = normalTime - intervalTime ; 
				if (waitTime > 0) {
					long wt = Double.valueOf(Math.ceil(waitTime)).longValue();
					Thread.sleep(wt);
				} 
				currentTime = System.currentTimeMillis();
				lastReadLen = 0l;
				lastReadTime = currentTime;
			}else {
				lastReadLen  = flowDataLen;		
			}
		} catch (Exception e) {
			// Keeps the interrupt visible to callers; in this case the window is not reset.
			if (e instanceof InterruptedException) {
				Thread.currentThread().interrupt();
			}
			e.printStackTrace();
		}
	}

}

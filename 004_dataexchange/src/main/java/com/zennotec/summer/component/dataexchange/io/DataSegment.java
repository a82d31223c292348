package com.zennotec.summer.component.dataexchange.io;

import com.zennotec.summer.component.dataexchange.core.util.FileUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * 描述：随机IO文件分段
 */
public class DataSegment {
	
	private RandomAccessFile fileSegment ; 
	
	public DataSegment(String fileName) throws Exception{
		this(fileName , 0l);
	}
	
	/**
	 * 构造函数
	 * 
	 * @param fileName	文件名称
	 * @param pos		开始位置
	 * @throws Exception
	 */
	public DataSegment(String fileName , long pos) throws Exception{
		// Position 0 means a fresh write, so any existing file is deleted first. A nonzero
		// position keeps the file and continues writing from that offset. The file's folders are
		// made when missing.
		if (pos == 0) {
			FileUtil.deleteFile(new File(fileName));
		}
		new File(fileName).getAbsoluteFile().getParentFile().mkdirs();
		fileSegment =  new RandomAccessFile(fileName , "rw");
		fileSegment.seek(pos);
	}
	
	/**
	 * 写入
	 * 
	 * @param buff	缓冲
	 * @param start	开始位置
	 * @param length	长度
	 * @throws IOException
	 */
	public synchronized void write(byte[] buff , int start , int length) throws IOException {
		// The method is synchronized so two threads cannot interleave at the shared file pointer
		// within one call.
		fileSegment.write(buff, start, length);
	}
	
	/**
	 * 关闭
	 */
	public void close(){
		// Tolerates a null file and only prints close errors.
		try {
			if(fileSegment != null)
				fileSegment.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}

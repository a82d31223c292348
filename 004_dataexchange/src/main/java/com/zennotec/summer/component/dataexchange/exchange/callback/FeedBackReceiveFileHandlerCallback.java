/*
 * Copies the incoming file stream into the local path given by the info's download path, in chunks
 * of the context's buffer size, then closes both the file and the incoming stream.
 */
package com.zennotec.summer.component.dataexchange.exchange.callback;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ReceiveFileInfo;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 客户端对接收文件的默认处理：把文件内容写入请求时给出的本地路径(downLoadPath)
 */
public class FeedBackReceiveFileHandlerCallback implements IFeedBackReceiveFileHandlerCallback {

	public void handler(ReceiveFileInfo data, InputStream isin, HandlerContext hc)
			throws Exception {
		// Any existing file at that path is overwritten.
		OutputStream out = new FileOutputStream(data.getDownLoadPath());
		try {
			byte[] buff = new byte[hc.getBufferSize()];
			int len;
			while ((len = isin.read(buff)) > 0) {
				out.write(buff, 0, len);
			}
		} finally {
			out.close();
			isin.close();
		}
	}
}

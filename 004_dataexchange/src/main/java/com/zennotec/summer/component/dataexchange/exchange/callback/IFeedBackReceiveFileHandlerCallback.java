package com.zennotec.summer.component.dataexchange.exchange.callback;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ReceiveFileInfo;

import java.io.InputStream;

/**
 * 反馈接收文件处理接口
 * 
 */
public interface IFeedBackReceiveFileHandlerCallback {
	/**
	 * 对收到的文件进行处理
	 * 
	 * @param data
	 *            接收文件的信息对象
	 * @param isin
	 *            接收文件的文件内容数据流
	 * @param hc
	 *            　传输上下文
	 * @throws Exception
	 */
	public void handler(ReceiveFileInfo data, InputStream isin,
			HandlerContext hc) throws Exception;

}

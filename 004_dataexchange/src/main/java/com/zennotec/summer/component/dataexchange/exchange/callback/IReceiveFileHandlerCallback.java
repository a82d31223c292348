package com.zennotec.summer.component.dataexchange.exchange.callback;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ReceiveFileInfo;

/**
 * 接收文件处理接口
 * 
 */
public interface IReceiveFileHandlerCallback {
    /**
     * 对收到的文件进行处理（本方法中一般可以将文件信息存储到当前应用的数据库中）
     * 
     * @param dataInfo
     *            　接收文件的信息对象
     * @param hc
     *            　传输上下文
     * @throws Exception
     */
    void handler(ReceiveFileInfo dataInfo, HandlerContext hc)
                    throws Exception;
}

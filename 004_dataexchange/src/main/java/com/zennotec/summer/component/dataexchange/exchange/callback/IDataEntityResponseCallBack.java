package com.zennotec.summer.component.dataexchange.exchange.callback;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;

/**
 * 
 * 对数据进行处理的接口
 */

public interface IDataEntityResponseCallBack {

    /**
     * 对收到的dataEntity进行处理
     * 
     * @param dataEntity 数据对象，格式
     * @param hc 传输上下文
     * @throws Exception 处理异常
     */
    void response(IDataEntity dataEntity, HandlerContext hc)
                    throws Exception;
}

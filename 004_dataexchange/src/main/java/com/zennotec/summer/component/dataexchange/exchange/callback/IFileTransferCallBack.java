package com.zennotec.summer.component.dataexchange.exchange.callback;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;

import net.sf.json.JSONObject;

/**
 * 
 * <p/>
 * 描述:文件传送完成之后的回调接口
 */
public interface IFileTransferCallBack {
    /**
     * 在文件传送结束后
     * @param intermediateFilePath 中间文件路径
     * @param extraParams 附加参数
     * @param hc 传送联系上下文
     */
    void afterProcess(String intermediateFilePath, JSONObject extraParams, HandlerContext hc);
}

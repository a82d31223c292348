package com.zennotec.summer.component.dataexchange.core.parse;

import com.zennotec.summer.component.dataexchange.core.packet.IExchangeData;

import java.io.InputStream;

/**
 * 抽象的数据转换类型解析
 */
public interface IDataParser {

    /**
     * 返回转换类型mode
     * 
     * @return byte
     */
    public byte mode();

    /**
     * 从流中解析出需要的数据
     * 
     * @param dataStream
     * @throws Exception
     */
    public void parse(InputStream dataStream) throws Exception;

    /**
     * 返回下一个交换数据包
     * 
     * @return
     * @throws Exception 
     */
    public IExchangeData getNextExchangeData() throws Exception;
}

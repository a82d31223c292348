/*
 * Converts an info object to packet items and back.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet;

import java.util.Map;

public interface IDataInfo {
    public Map<String,String> toMap();
    public void parse(ExchangeDataPacket data) throws Exception;
}

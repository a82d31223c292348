/*
 * Carries the service name under the item key "service". A new instance starts with
 * ExchangeHandler.service, so toMap on a fresh object writes that default, while parse replaces it
 * with the packet's value.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.exchange.handler.ExchangeHandler;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 服务类型信息，默认取ExchangeHandler.service，存于"service"项。
 */
public class ServiceInfo implements IDataInfo {

    private String identify = "service";

    private String service = ExchangeHandler.service;

    public String getService() {
        return service;
    }

    @Override
    public void parse(ExchangeDataPacket data) throws Exception {
        if (data == null) {
            throw new NullPointerException("ExchangeData can not be null !");
        }
        // After parse the field holds only what the packet states, so a caller can compare it with
        // ExchangeHandler.service to detect another service.
        this.service = data.getDataItem(identify);
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(identify, service);
        return map;
    }
}

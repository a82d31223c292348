/*
 * Carries one host address as the packet item host-ip.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.util.HashMap;
import java.util.Map;

public class HostInfo implements IDataInfo{

    /**
     * Used as the key on both the write and the read side.
     */
    private String identify="host-ip";

    private String ip;

    @Override
    public  void parse(ExchangeDataPacket data) throws Exception {
        if(data==null){
            throw new NullPointerException("ExchangeData can not be null !");
        }
        // Throws DataItemException when host-ip is absent.
        this.ip=data.getDataItem(identify);
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map=new HashMap<String, String>();
        // A null ip is allowed here and becomes an empty item when added through addInfo.
        map.put(identify,ip);
        return map;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getIp() {
        return ip;
    }


}

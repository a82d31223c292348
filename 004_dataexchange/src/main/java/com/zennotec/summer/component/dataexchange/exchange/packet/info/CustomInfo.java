/*
 * Carries one free-form string value under the item key "custom-value". parse copies it out of a
 * packet and toMap returns a single-entry map holding it, so both directions share the one key
 * field.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 自定义信息（JSON格式的附加参数），存于"custom-value"项。
 */
public class CustomInfo implements IDataInfo {

    private String identify = "custom-value";

    private String value;

    public CustomInfo() {
    }

    public CustomInfo(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public void parse(ExchangeDataPacket data) throws Exception {
        if (data == null) {
            throw new NullPointerException("ExchangeData can not be null !");
        }
        this.value = data.getDataItem(identify);
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        // The value is put as it stands; a null value still produces the "custom-value" entry with
        // a null value.
        map.put(identify, value);
        return map;
    }
}

/*
 * Carries the packet format version under the "version" item. A new instance starts with
 * Constant.dataInfoVersion, so toMap on a fresh object stamps the current version, while parse
 * replaces it with the version a received packet states.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.core.Constant;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据包版本信息，默认取Constant.dataInfoVersion，存于"version"项。
 */
public class VersionInfo implements IDataInfo {

    private String identify = "version";

    private String version = Constant.dataInfoVersion;

    public String getVersion() {
        return version;
    }

    @Override
    public void parse(ExchangeDataPacket data) throws Exception {
        if (data == null) {
            throw new NullPointerException("ExchangeData can not be null !");
        }
        // parse does not compare the version it reads with Constant.dataInfoVersion; any check of
        // it is left to the caller.
        this.version = data.getDataItem(identify);
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(identify, version);
        return map;
    }
}

/*
 * Carries an integer status under the "status" item, written as decimal text and read back with
 * Integer.parseInt. An instance made without an argument starts at Status.ERROR, so isOk is true
 * only after Status.OK is given to the constructor or parsed from a packet.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.exchange.common.Status;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 反馈状态信息，取值见Status，存于"status"项。
 */
public class StatusInfo implements IDataInfo {

    private String identify = "status";

    private int status = Status.ERROR;

    public StatusInfo() {
    }

    public StatusInfo(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public boolean isOk() {
        return status == Status.OK;
    }

    @Override
    public void parse(ExchangeDataPacket data) throws Exception {
        if (data == null) {
            throw new NullPointerException("ExchangeData can not be null !");
        }
        // Text that is not a decimal integer makes parseInt throw NumberFormatException, which
        // parse passes on to its caller.
        this.status = Integer.parseInt(data.getDataItem(identify));
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(identify, String.valueOf(status));
        return map;
    }
}

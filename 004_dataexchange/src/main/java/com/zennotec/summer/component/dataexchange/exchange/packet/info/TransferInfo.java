/*
 * Describes a byte range by its start and end positions, written as decimal text under
 * "transfer-startPos" and "transfer-endPos" and read back with Long.parseLong. Both positions
 * default to zero, which gives an empty range. Using long keeps offsets beyond 2 GB exact.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 传输范围信息，随后的数据流为文件中[startPos,endPos)的字节，存于"transfer-"前缀的项。
 */
public class TransferInfo implements IDataInfo {

    private String prefix = "transfer-";

    private long startPos = 0;

    private long endPos = 0;

    public long getStartPos() {
        return startPos;
    }

    public void setStartPos(long startPos) {
        this.startPos = startPos;
    }

    public long getEndPos() {
        return endPos;
    }

    public void setEndPos(long endPos) {
        this.endPos = endPos;
    }

    @Override
    public void parse(ExchangeDataPacket data) throws Exception {
        if (data == null) {
            throw new NullPointerException("ExchangeData can not be null !");
        }
        // Example: startPos 2^40 and endPos 2^40+5, as in the packet test, mark five bytes, since
        // the end is exclusive. A non-numeric item makes parseLong throw.
        this.startPos = Long.parseLong(data.getDataItem(prefix + "startPos"));
        this.endPos = Long.parseLong(data.getDataItem(prefix + "endPos"));
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(prefix + "startPos", String.valueOf(startPos));
        map.put(prefix + "endPos", String.valueOf(endPos));
        return map;
    }
}

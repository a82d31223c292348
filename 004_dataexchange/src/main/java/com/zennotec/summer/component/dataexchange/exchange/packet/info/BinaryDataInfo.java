/*
 * Carries bytes and a stream size as two packet items, binary-data and binary-stream. toMap turns
 * the bytes into UTF-8 text, and parse turns that text back with getBytes.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

public class BinaryDataInfo implements IDataInfo {
    private byte[] value=null;

    /**
     * Stays -1 when no size is known.
     */
    private long streamSize=-1;


    public BinaryDataInfo() {
    }
    public BinaryDataInfo(byte[] value) {
        this.value=value;
    }

    public byte[] getValue() {
        return value;
    }

    public void setValue(byte[] value) {
        this.value=value;
    }

    @Override
    public  void parse(ExchangeDataPacket data) throws Exception {
        if(data==null){
            throw new NullPointerException("ExchangeData can not be null !");
        }
        // A missing binary-data item leaves value as it was.
        String s=data.getDataItem("binary-data",null);
        if(s!=null){
            value=s.getBytes("utf-8");
        }
        // A missing item gives -1 by default, and a non-numeric one also ends as -1.
        s=data.getDataItem("binary-stream","-1");
        try {
            streamSize=Long.valueOf(s);
        } catch (Exception e) {
            streamSize=-1;
        }
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map=new HashMap<String, String>();
        String s=null;
        if(value!=null){
            try {
                s=new String(value, "utf-8");
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage());
            }
        }
        if(s!=null){
            map.put("binary-data",s);
        }
        // Written even when value is null, so the map always has at least this key.
        map.put("binary-stream", String.valueOf(streamSize));
        return map;
    }
    public long getStreamSize() {
        return streamSize;
    }
    public void setStreamSize(long streamSize) {
        this.streamSize = streamSize;
    }


}

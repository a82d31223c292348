/*
 * Describes a received file as six packet items under the receive- prefix: name, digest,
 * digestType, size, path and downloadPath. The distinct prefix keeps its keys apart from
 * FileInfo's file- keys. Both can therefore be added to one packet without a duplicate-item
 * failure.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.exchange.common.DigestType;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.util.HashMap;
import java.util.Map;

public class ReceiveFileInfo implements IDataInfo{

    String prefix="receive-";

    private String downLoadPath;

    private String name;

    private String digest;

    private DigestType digestType;

    /**
     * Stays -1 until set or parsed.
     */
    private long size=-1;

    private String path;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public DigestType getDigestType() {
        return digestType;
    }

    public void setDigestType(DigestType digestType) {
        this.digestType = digestType;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long dataSize) {
        this.size = dataSize;
    }



    public void setPath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }


    public String getDownLoadPath() {
        return downLoadPath;
    }

    public void setDownLoadPath(String downLoadPath) {
        this.downLoadPath = downLoadPath;
    }

    @Override
    public void parse(ExchangeDataPacket data) throws Exception {
        if(data==null){
            throw new NullPointerException("ExchangeData can not be null !");
        }
        // Each item is required, and a missing one throws DataItemException; earlier fields stay
        // assigned when a later read fails.
        this.name=data.getDataItem(prefix+"name");
        this.digest=data.getDataItem(prefix+"digest");
        this.digestType=DigestType.convOf(data.getDataItem(prefix+"digestType"));
        // Size must be decimal text that fits a long, otherwise NumberFormatException is thrown.
        this.size=Long.parseLong(data.getDataItem(prefix+"size"));
        this.path=data.getDataItem(prefix+"path");
        // The key is spelled downloadPath in both parse and toMap, unlike the field name.
        this.downLoadPath=data.getDataItem(prefix+"downloadPath");
    }

    @Override
    public  Map<String,String> toMap() {
        Map<String,String> map=new HashMap<String,String>();
        map.put(prefix+ "name",this.getName());
        map.put(prefix+"digest",this.getDigest());
        // digestType must be non-null before toMap, because its value is read here.
        map.put(prefix+"digestType",this.getDigestType().getValue());
        map.put(prefix+"size",String.valueOf(this.getSize()));
        map.put(prefix+"path",this.getPath());
        map.put(prefix+"downloadPath",this.getDownLoadPath());
        return map;
    }


}

/*
 * Describes a file as five packet items: file-name, file-digest, file-digestType, file-size and
 * file-path. toMap writes them and parse reads them back. The digest type travels as the text from
 * DigestType.getValue and is turned back with DigestType.convOf.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.exchange.common.DigestType;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.util.HashMap;
import java.util.Map;

public class FileInfo implements IDataInfo{

    /**
     * Shared by toMap and parse, so changing it changes every key on both sides.
     */
    String prefix="file-";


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

    /**
     * Every item is required: a missing one throws DataItemException, and a non-numeric size
     * throws NumberFormatException. Fields are assigned in order, so a failure leaves earlier
     * fields already updated.
     */
    public  void parse(ExchangeDataPacket data) throws Exception {
        if(data==null){
            throw new NullPointerException("ExchangeData can not be null !");
        }
        this.name=data.getDataItem(prefix+"name");
        this.digest=data.getDataItem(prefix+"digest");
        this.digestType=DigestType.convOf(data.getDataItem(prefix+"digestType"));
        this.size=Long.parseLong(data.getDataItem(prefix+"size"));
        this.path=data.getDataItem(prefix+"path");
    }

    @Override
    public  Map<String,String> toMap() {
        Map<String,String> map=new HashMap<String,String>();
        map.put(prefix+ "name",this.getName());
        map.put(prefix+"digest",this.getDigest());
        // digestType must be set before toMap, since its value is read here; other null fields
        // become empty items when added to a packet.
        map.put(prefix+"digestType",this.getDigestType().getValue());
        map.put(prefix+"size",String.valueOf(this.getSize()));
        map.put(prefix+"path",this.getPath());
        return map;
    }


}

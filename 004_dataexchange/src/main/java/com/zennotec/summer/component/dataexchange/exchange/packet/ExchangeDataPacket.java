/*
 * Wraps an XML exchange document whose data items are children of one root element, named
 * exchange-data unless renamed. Items are addressed by paths of the form /root/name, written once
 * with addDataItem and read with getDataItem. addInfo copies each entry of an IDataInfo's map into
 * such items, and info classes read them back in parse.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet;

import com.zennotec.summer.component.dataexchange.core.packet.data.XMLExchangeData;
import com.zennotec.summer.component.dataexchange.exchange.exception.DataItemException;
import com.zennotec.summer.component.dataexchange.exchange.exception.DataPacketException;

import java.util.Map;
import java.util.Set;

public class ExchangeDataPacket extends XMLExchangeData{

    private String rootIdentify="exchange-data";

    /**
     * Any failure while creating the root is printed, not thrown, so construction returns
     * normally.
     */
    public ExchangeDataPacket(){
        try {
            createDataElement(null,rootIdentify);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The check uses the default root name, because field initializers run before this body.
     */
    public ExchangeDataPacket (XMLExchangeData data) throws  Exception{
        if(data.isExsitElement("/"+this.getRootIdentify())){
            this.setDataXml(data.getDataXml());
        }else{
            throw new DataPacketException("Can not parse the packet , because the root ["+rootIdentify+"] can not be found \ufffd\ufffd");
        }
    }

    public String getRootIdentify() {
        return rootIdentify;
    }

    /**
     * The element is renamed before the field changes, so a failed rename keeps the old name.
     */
    public void setRootIdentify(String rootIdentify) throws Exception {
        this.changeElementName(this.rootIdentify, rootIdentify);
        this.rootIdentify = rootIdentify;

    }

    /**
     * Example: name file-size gives the path /exchange-data/file-size. A null value is stored as
     * an empty string.
     */
    public void addDataItem(String name, String value) throws Exception {
        String dataPath=getDataPath(name);
        if(isExsitElement(dataPath)){
            throw new DataItemException("The name ["+name+"] of DataItem already exists !");
        }
        createDataElement("/"+rootIdentify,name);
        this.addData(dataPath, value==null?"":value);
    }

    /**
     * Any exception from the lookup, a missing item included, yields defaultValue.
     */
    public String getDataItem(String name , String defaultValue) throws Exception {
        try {
            return getDataItem(name);
        } catch (Exception e) {
        }
        return defaultValue;
    }

    public String getDataItem(String name) throws Exception {
        String dataPath=getDataPath(name);
        if(isExsitElement(dataPath)){
            return this.getData(dataPath );
        }
        throw new DataItemException("The name ["+name+"] of dataItem does not exist !");
    }

    private String getDataPath(String name) {
        return "/"+rootIdentify+"/"+name;
    }




    /**
     * Items follow the map's iteration order. A duplicate key stops the loop with
     * DataItemException after earlier items were already added. A null map adds nothing.
     */
    public void addInfo(IDataInfo dataInfo) throws Exception{
        if(dataInfo==null){
            throw new NullPointerException("dataInfo can not null !");
        }
        Map<String,String> map=dataInfo.toMap();
        if(map!=null){
            Set<String> keySet=map.keySet();
            for(String key:keySet){
                addDataItem(key, map.get(key));
            }
        }
    }


}

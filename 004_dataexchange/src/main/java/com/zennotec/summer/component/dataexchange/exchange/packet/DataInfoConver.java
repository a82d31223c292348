/*
 * Builds IDataInfo objects from an ExchangeDataPacket. It looks a name up in a map of name to
 * class name, loads that class by reflection, creates it and lets it parse the packet. The
 * constructor fills the map with eleven built-in info types, each keyed by its own fully qualified
 * class name. Callers may add, remove or replace entries afterwards, and getDataInfo reads
 * whatever the map holds at call time.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet;

import com.zennotec.summer.component.dataexchange.exchange.packet.info.BinaryDataInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CustomInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.FileInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.HostInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ReceiveFileInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.SSLCertInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ServiceInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.StatusInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.TransferInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.VersionInfo;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DataInfoConver {

    /**
     * Maps name to class name; with this ConcurrentHashMap a null name or class name throws
     * NullPointerException on put, lookup and containsKey.
     */
    private Map<String , String> typeMap=new ConcurrentHashMap<String , String>();

    public DataInfoConver(){
        init();
    }
    /**
     * Calling it again re-adds any built-in entry removed by removeType and overwrites a custom
     * registration under the same name.
     */
    public void init(){
        typeMap.put(CommandInfo.class.getName(), CommandInfo.class.getName());
        typeMap.put(CustomInfo.class.getName(), CustomInfo.class.getName());
        typeMap.put(FileInfo.class.getName(), FileInfo.class.getName());
        typeMap.put(ServiceInfo.class.getName(), ServiceInfo.class.getName());
        typeMap.put(StatusInfo.class.getName(), StatusInfo.class.getName());
        typeMap.put(TransferInfo.class.getName(), TransferInfo.class.getName());
        typeMap.put(VersionInfo.class.getName(), VersionInfo.class.getName());
        typeMap.put(HostInfo.class.getName(), HostInfo.class.getName());
        typeMap.put(SSLCertInfo.class.getName(), SSLCertInfo.class.getName());
        typeMap.put(ReceiveFileInfo.class.getName(), ReceiveFileInfo.class.getName());
        typeMap.put(BinaryDataInfo.class.getName(), BinaryDataInfo.class.getName());

    }




    /**
     * Returns the live map, so edits made through it change later lookups.
     */
    public Map<String, String> getTypeMap() {
        return typeMap;
    }

    public void setTypeMap(Map<String, String> typeMap) {
        this.typeMap = typeMap;
    }

    /**
     * An existing name is overwritten, so the last registration wins.
     */
    public void registerType(String name, String className) {
        typeMap.put(name, className);
    }

    public void removeType(String name) {
        typeMap.remove(name);
    }

    public String getType(String name) {
        if (containType(name)) {
            return typeMap.get(name);
        }
        return null;
    }

    public boolean containType(String name) {
        return typeMap.containsKey(name);
    }

    /**
     * The null packet check runs before the name lookup. The class must implement IDataInfo and
     * have an accessible no-argument constructor, since newInstance is used and its result is
     * cast. Example: FileInfo's full class name loads FileInfo, which then reads its file- items
     * from the packet.
     */
    public IDataInfo getDataInfo(String name , ExchangeDataPacket packet ) throws Exception{
        if(packet==null){
            throw new NullPointerException("Packet can not be null !");
        }
        if (containType(name)) {
            String className=typeMap.get(name);
            Class c=Class.forName(className);
            IDataInfo data=(IDataInfo) c.newInstance();
            data.parse(packet);
            return data;
        }
        throw new IllegalArgumentException(String.format("can not find the  data %s of type!", name));
    }

}

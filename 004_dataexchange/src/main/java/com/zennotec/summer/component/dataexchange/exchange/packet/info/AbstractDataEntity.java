/*
 * Holds an optional input stream and its size for data entities, leaving getByteArray to
 * subclasses.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import java.io.InputStream;

public abstract class AbstractDataEntity implements IDataEntity {
    protected  InputStream inputStream=null;
    /**
     * Stays -1 until setInputStream supplies a size.
     */
    protected long inputStreamSize=-1;

    public void setInputStream(InputStream inputStream , long inputStreamSize){
        this.inputStream=inputStream;
        this.inputStreamSize=inputStreamSize;
    }

    public InputStream getInputStream(){
        return inputStream;
    }

    public long inputStreamSize(){
        return inputStreamSize;
    }
}

/*
 * Data entity that adds a byte array to the inherited stream and size; the array is kept by
 * reference, not copied.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import java.io.InputStream;

public class BinaryDataEntity extends AbstractDataEntity {
    protected byte[] byteArray=null;




    /**
     * Leaves the array null and the stream size at -1.
     */
    public BinaryDataEntity( ){

    }
    public BinaryDataEntity(byte[] byteArray){
        this.byteArray=byteArray;
    }

    public BinaryDataEntity(byte[] byteArray, InputStream inputStream, long inputStreamSize) {
        this.byteArray=byteArray;
        this.inputStream=inputStream;
        this.inputStreamSize=inputStreamSize;
    }

    public final void setByteArray(byte[] byteArray){
        this.byteArray=byteArray;
    }

    public byte[] getByteArray() {
        return byteArray;
    }

}

/*
 * Builds a stream packet from the byte range startPos to endPos of a file or an input stream. The
 * parser gets a SegmentInputStream over that range and its length, endPos minus startPos. Only the
 * file constructor checks the range against the file first.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet;

import com.zennotec.summer.component.dataexchange.core.packet.data.StreamExchangeData;
import com.zennotec.summer.component.dataexchange.core.util.FileUtil;
import com.zennotec.summer.component.dataexchange.io.SegmentInputStream;

import java.io.FileInputStream;
import java.io.InputStream;

public class StreamDataPacket extends StreamExchangeData{
    public StreamDataPacket(String filePath , long startPos , long endPos) throws Exception {
        super();
        verify(filePath, startPos, endPos);
        // Example: startPos 100 and endPos 612 give a 512-byte length; equal positions give zero.
        FileInputStream in =new FileInputStream(filePath);
        SegmentInputStream sin=new SegmentInputStream(startPos, endPos, in);
        this.parse(sin, endPos-startPos);
    }

    public StreamDataPacket(InputStream inputStream , long startPos , long endPos) throws Exception {
        SegmentInputStream sin=new SegmentInputStream(startPos, endPos, inputStream);
        this.parse(sin, endPos-startPos);
    }



    /**
     * The file-length check runs before the sign checks, so a negative endPos passes it and is
     * rejected later.
     */
    private  void verify(String filePath , long startPos , long endPos) throws IllegalArgumentException{
        long fileLen=FileUtil.getFileLength(filePath);
        if(fileLen<0){
            throw new IllegalArgumentException("fileLength < 0 , filePath = ["+filePath+"] !");
        }
        if(fileLen<endPos){
            throw new IllegalArgumentException("EndPos > fileLen , EndPos = "+endPos+" , fileLen = "+fileLen+" !");
        }
        if(startPos<0){
            throw new IllegalArgumentException("StartPos < 0 , StartPos = "+startPos+" !");
        }
        if(endPos<0){
            throw new IllegalArgumentException("EndPos < 0 , EndPos = "+endPos+" !");
        }
        if(endPos<startPos){
            throw new IllegalArgumentException("EndPos < StartPos , EndPos = "+endPos+" , StartPos = "+startPos+" !");
        }


    }
}

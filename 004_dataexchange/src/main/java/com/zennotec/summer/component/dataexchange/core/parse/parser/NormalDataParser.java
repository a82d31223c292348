/*
 * Parser for mode-0 streams. parse reads a header made of a one-byte item count and a long total
 * size. Each getNextExchangeData call then reads one item's type byte and long length, and passes
 * the stream to an XML or stream exchange data object to read that many bytes. The stream is kept
 * between calls, so parse must be called first.
 */
package com.zennotec.summer.component.dataexchange.core.parse.parser;

import com.zennotec.summer.component.dataexchange.core.packet.ExchangeDataType;
import com.zennotec.summer.component.dataexchange.core.packet.IExchangeData;
import com.zennotec.summer.component.dataexchange.core.packet.data.StreamExchangeData;
import com.zennotec.summer.component.dataexchange.core.packet.data.XMLExchangeData;
import com.zennotec.summer.component.dataexchange.core.parse.IDataParser;
import com.zennotec.summer.component.dataexchange.core.parse.exception.ParseExchangeDataException;
import com.zennotec.summer.component.dataexchange.core.util.ByteUtil;

import java.io.InputStream;

/**
 * 普通数据转换解析器
 */
public class NormalDataParser implements IDataParser {
    
    private InputStream dataStream = null;

    /**
     * Header values stay 0 until parse has run. count holds a byte value, so it ranges from -128
     * to 127.
     */
    private long size = 0;

    private int count = 0;

    /**
     * Key under which DataResolver registers this parser, read when a resolver is constructed.
     */
    public static byte MODE = 0;

    @Override
    public byte mode() {   
        return MODE;
    }

    @Override
    public void parse(InputStream dataStream) throws Exception {
        this.dataStream = dataStream;

        count = ByteUtil.streamToByte(this.dataStream);

        size = ByteUtil.streamToLong(this.dataStream);

    }

    public long size() {
        return size;
    }

    public int count() {
        return count;
    }

    /**
     * The method does not consult count, so the caller decides how many items to read. Each call
     * starts wherever the previous item's parse left the stream.
     */
    @Override
    public IExchangeData getNextExchangeData() throws Exception {
        byte type = ByteUtil.streamToByte(dataStream);
        
        long dataSize = ByteUtil.streamToLong(dataStream);
        
        IExchangeData data = null;
        
        switch (type) {
        // XML数据
        case ExchangeDataType.xml:
            data = new XMLExchangeData();
            data.parse(dataStream, dataSize);
            return data;
        // 流数据
        case ExchangeDataType.stream:
            data = new StreamExchangeData();
            data.parse(dataStream, dataSize);
            return data;
        // Any type byte other than the two known ones ends with an exception, after the type and
        // size fields have already been consumed.
        default:
            throw new ParseExchangeDataException("The " + type
                    + " type of ExchangeData not support !");
        }
    }

}

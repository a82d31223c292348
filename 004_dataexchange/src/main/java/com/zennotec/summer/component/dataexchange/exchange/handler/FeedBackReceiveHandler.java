/*
 * Handles the reply to a data entity request. It parses a ReceiveFileInfo from the packet, takes
 * the next item from the data parser, and requires that item to be a stream. The stream is wrapped
 * in an MD5InputStream built with a new MD5 MessageDigest, the context's out speed and the size
 * from the info. The digest from the info is set on the wrapper before it goes, with the info and
 * the context, to the registered callback.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.core.packet.IExchangeData;
import com.zennotec.summer.component.dataexchange.core.packet.data.StreamExchangeData;
import com.zennotec.summer.component.dataexchange.core.util.MD5InputStream;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IFeedBackReceiveFileHandlerCallback;
import com.zennotec.summer.component.dataexchange.exchange.exception.transfer.GetDataException;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ReceiveFileInfo;

import java.security.MessageDigest;

public class FeedBackReceiveHandler extends BaseHandler {


    @Override
    public void process(HandlerContext context) throws Exception {

        ExchangeDataPacket edp = context.getDataPacket();
        ReceiveFileInfo dataInfo = new ReceiveFileInfo();
        dataInfo.parse(edp);

        // The stream item must come directly after the info packet; any other item, or null, takes
        // the error branch below.
        IExchangeData data = context.getDataParser().getNextExchangeData();

        if(data instanceof StreamExchangeData){
            StreamExchangeData dataStream = (StreamExchangeData)data;

            // MessageDigest.getInstance throws NoSuchAlgorithmException if MD5 is unavailable, and
            // process passes it on through its throws clause.
            MD5InputStream inputstream = new MD5InputStream(dataStream.getInputStream(),
                    MessageDigest.getInstance("MD5"),context.getOutSpeed(),dataInfo.getSize());

            IFeedBackReceiveFileHandlerCallback callback = context.getFeedBackReceiveFileHandlerCallback();
            inputstream.setCheckDigest(dataInfo.getDigest());

            // Without a callback, this handler never reads the wrapped stream.
            if(callback != null)
                callback.handler(dataInfo,inputstream,context);
        }else{
            throw new GetDataException("Can not find the file entity data \ufffd\ufffd");
        }

    }
}

/*
 * Receives the reply to a binary data request. Like BinaryDataDoHandler, it parses a
 * BinaryDataInfo from the current packet and builds a BinaryDataEntity, pulling the next stream
 * item from the parser only when the declared stream size is positive. The entity goes to the
 * context's response callback if one is set; this handler queues no feedback.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.core.packet.data.StreamExchangeData;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityResponseCallBack;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.BinaryDataEntity;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.BinaryDataInfo;

import java.io.InputStream;

public class BinaryDataFeedBackHandler extends BaseHandler{

    @Override
    public void process(HandlerContext context) throws Exception {

        ExchangeDataPacket exchangeData = context.getDataPacket();

        BinaryDataInfo binaryData = new BinaryDataInfo();
        binaryData.parse(exchangeData);

        BinaryDataEntity data = new BinaryDataEntity(binaryData.getValue());

        // A size of 0 leaves the parser untouched, so no stream item is taken.
        if(binaryData.getStreamSize() > 0){
            StreamExchangeData stream = getData(context);
            InputStream inputStream = stream.getInputStream();
            data.setInputStream(inputStream,binaryData.getStreamSize());
        }

        IDataEntityResponseCallBack callBack = null;
        callBack = context.getDataEntityResponse();

        // With no callback, the parsed entity and any attached stream are dropped.
        if(callBack != null)
            callBack.response(data,context);

    }
}

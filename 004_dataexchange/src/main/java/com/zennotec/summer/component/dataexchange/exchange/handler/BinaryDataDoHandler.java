/*
 * Handles an incoming binary data request. It parses a BinaryDataInfo from the current packet and
 * builds a BinaryDataEntity from its value, attaching the next stream item from the parser when
 * the declared stream size is positive. It queues an OK feedback packet tagged
 * FEEDBACK_BINARY_DATA_TRANSFER and, if a request callback is set, hands the entity to it. A
 * non-null reply is added as a BinaryDataInfo to that same feedback packet, and its stream, if
 * any, is queued after it as a StreamDataPacket.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.core.packet.data.StreamExchangeData;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityRequestCallBack;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.common.Status;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.StreamDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.BinaryDataEntity;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.BinaryDataInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;

import java.io.InputStream;

/**
 * stream 可为空
 */
public class BinaryDataDoHandler extends BaseHandler{

    @Override
    public void process(HandlerContext context) throws Exception {

        ExchangeDataPacket exchangeData = context.getDataPacket();

        BinaryDataInfo binaryData = new BinaryDataInfo();
        binaryData.parse(exchangeData);

        BinaryDataEntity data = new BinaryDataEntity(binaryData.getValue());

        // A size of zero or less leaves the parser untouched and the entity without a stream,
        // which is why the class note allows an empty stream.
        if(binaryData.getStreamSize() > 0){
            StreamExchangeData stream = getData(context);
            InputStream inputStream = stream.getInputStream();
            data.setInputStream(inputStream,binaryData.getStreamSize());
        }

        ExchangeDataPacket exd = HandlerUtil.getFeedBackBasePacket(Status.OK);
        CommandInfo ci = new CommandInfo(Command.FEEDBACK_BINARY_DATA_TRANSFER);
        exd.addInfo(ci);
        // The packet is queued before the callback runs; the reply info is added to this same
        // object afterwards rather than to a new packet.
        context.addFeedBackData(exd);

        IDataEntityRequestCallBack callBack = null;
        callBack = context.getDataEntityRequestCallBack();

        if(callBack != null){
            IDataEntity responseData = callBack.request(data,context);

            // With no reply, only the OK acknowledgement queued above remains.
            if(responseData == null)
                return;

            BinaryDataInfo dataInfo = new BinaryDataInfo(responseData.getByteArray());
            // The receiving BinaryDataFeedBackHandler reads a stream only when this size is
            // positive. For example, a reply with a 1024-byte stream records size 1024 and queues
            // a StreamDataPacket spanning positions 0 to 1024.
            dataInfo.setStreamSize(responseData.inputStreamSize());
            exd.addInfo(dataInfo);

            if(responseData.getInputStream() != null) {
                InputStream is = responseData.getInputStream();
                long startPos = 0;
                long endPos = responseData.inputStreamSize();
                StreamDataPacket sdp = new StreamDataPacket(is, startPos, endPos);
                context.addFeedBackData(sdp);
            }
        }

    }
}

/*
 * Echoes the current packet back by adding it to the context's feedback data.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;

public class FeedBackHandler extends BaseHandler {



    @Override
    public void process(HandlerContext context) throws Exception{

        if(context == null)
            throw new NullPointerException("HandlerContext can not be null !");

        ExchangeDataPacket exchangeData = context.getDataPacket();
        // The packet is queued without inspection, so any command routed here is echoed as it
        // came.
        context.addFeedBackData(exchangeData);
    }
}

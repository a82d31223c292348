/*
 * Dispatches a packet by its command: it parses a CommandInfo from the context's packet and
 * forwards the context to the child registered under that command string.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;

public class CommandHandler extends BaseHandler {



    @Override
    public void process(HandlerContext context) throws Exception{

        if(context == null)
            throw new NullPointerException("HandlerContext can not be null !");

        ExchangeDataPacket exchangeData = context.getDataPacket();

        CommandInfo cmdInfo = new CommandInfo();
        cmdInfo.parse(exchangeData);

        // An unregistered command makes doNextProcess throw HandlerException.
        doNextProcess(cmdInfo.getCommand(),context);

    }

}

/*
 * Answers a connection test by queuing an OK feedback packet tagged FEEDBACK_CONNECT_TEST; the
 * incoming packet is not read.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.common.Status;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;

public class ConnectTestHandler extends BaseHandler {
    public void process(HandlerContext context) throws Exception {
        ExchangeDataPacket exd = HandlerUtil.getFeedBackBasePacket(Status.OK);
        CommandInfo ci = new CommandInfo(Command.FEEDBACK_CONNECT_TEST);
        exd.addInfo(ci);
        // Nothing in the request is checked, so any packet routed here gets the OK reply.
        context.addFeedBackData(exd);
    }


}

package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IReceiveFileHandlerCallback;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ReceiveFileInfo;

/**
 * Answers a data-entity request. It parses ReceiveFileInfo from the packet and registers a reply
 * packet carrying the FEEDBACK_GET_DATA_ENTITY command. It then lets an optional callback handle
 * the info and only afterwards attaches the info to the reply.
 */
public class ReceiveHandler extends BaseHandler {

	@Override
	public void process(HandlerContext context) throws Exception {
		ExchangeDataPacket bdp = context.getDataPacket();
		ReceiveFileInfo dataInfo = new ReceiveFileInfo();
		dataInfo.parse(bdp);

		ExchangeDataPacket mainPacket = HandlerUtil.getBasePacket();
		mainPacket.addInfo(new CommandInfo(Command.FEEDBACK_GET_DATA_ENTITY));
		context.addFeedBackData(mainPacket);

		IReceiveFileHandlerCallback callback = context
				.getReceiveFileHandlerCallback();
		if (callback != null) {
			callback.handler(dataInfo, context);
		}

		// Added after the callback so that whatever the callback set on dataInfo goes into the
		// reply; if the callback throws, the info is not added.
		mainPacket.addInfo(dataInfo);
	}
}

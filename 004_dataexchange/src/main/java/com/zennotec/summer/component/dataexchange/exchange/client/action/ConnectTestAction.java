/*
 * Builds a connectivity test request: a base packet carrying only the version and service entries
 * plus the connect-test command, added to the transfer data the context supplies.
 */
package com.zennotec.summer.component.dataexchange.exchange.client.action;

import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;

public class ConnectTestAction extends AbstractAction {

	public ITransferData getData(ExchangeContext context) throws Exception {
		
		ExchangeDataPacket bdp = HandlerUtil.getBasePacket();
		
		//增加指令信息
		CommandInfo ci = new CommandInfo(Command.DO_CONNECT_TEST);
		bdp.addInfo(ci);
		
		// As in the other actions, the caller gets back the context's own transfer data with this
		// packet added.
		ITransferData td = context.getTransferData();
		td.addExchangeData(bdp);
		return td;
	}
}

/*
 * Builds the request that asks the remote side for its SSL certificate. A base packet from
 * HandlerUtil gets the certificate command and a host entry carrying this machine's IP. That
 * packet is then added to the transfer data taken from the context, and that same object is
 * returned.
 */
package com.zennotec.summer.component.dataexchange.exchange.client.action;

import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.core.util.SystemUtil;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.HostInfo;

public class ApplySSLCertAction extends AbstractAction {

	public ITransferData getData(ExchangeContext context) throws Exception {

		ExchangeDataPacket bdp = HandlerUtil.getBasePacket();

		// 增加指令信息
		CommandInfo ci = new CommandInfo(Command.DO_GET_SSL_CERT);
		bdp.addInfo(ci);

		// 增加本机主机信息
		HostInfo hi = new HostInfo();
		hi.setIp(SystemUtil.getLocalhostIp());
		bdp.addInfo(hi);

		// The returned object is the transfer data held by the context, not a new container, so
		// anything added to it earlier is returned as well.
		ITransferData td = context.getTransferData();
		td.addExchangeData(bdp);
		return td;
	}
}

/*
 * Builds a request asking the remote side for a file. The four-argument constructor fills a
 * receive entry with the remote path and name, the digest type and the local download path.
 * getData puts the get-data-entity command and that entry on a base packet and adds it to the
 * context's transfer data. The timeout is raised to half an hour.
 */
package com.zennotec.summer.component.dataexchange.exchange.client.action;

import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.DigestType;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ReceiveFileInfo;

/**
 * 从远端获取文件到本地
 */
public class ReceiveFileAction extends AbstractAction {

	/**
	 * Set only by the four-argument constructor; the no-argument constructor leaves it null.
	 */
	private ReceiveFileInfo dataInfo;

	public ReceiveFileAction() {
		// Half an hour is 30 × 60 × 1000 = 1,800,000 ms. The other constructor runs this one first.
		timeout = 1800000; // 半小时超时
	}

	public ReceiveFileAction(String filePath, String fileName,
			String sLocalFileName, DigestType md5) {
		this();
		dataInfo = new ReceiveFileInfo();
		dataInfo.setPath(filePath);
		dataInfo.setName(fileName);
		dataInfo.setDigestType(md5);
		dataInfo.setDownLoadPath(sLocalFileName);

	}

	public ITransferData getData(ExchangeContext context) throws Exception {
		ExchangeDataPacket bdp = HandlerUtil.getBasePacket();
		// 增加指令信息
		CommandInfo ci = new CommandInfo(Command.DO_GET_DATA_ENTITY);
		bdp.addInfo(ci);
		// The receive entry is placed after the command entry in the packet.
		bdp.addInfo(dataInfo);
		ITransferData td = context.getTransferData();
		td.addExchangeData(bdp);
		return td;
	}
}

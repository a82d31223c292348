/*
 * Builds a request about a file being uploaded to the server. The local file entry given to the
 * constructor and the get-server-file-info command go on a base packet, which is added to the
 * context's transfer data. TransferFileAction picks its start position from a server FileInfo set
 * through setServerfileInfo.
 */
package com.zennotec.summer.component.dataexchange.exchange.client.action;

import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.FileInfo;

/**
 * 在文件传输会话过程中，获取接收文件的基本情况，以便计算即将上传内容的起始位。
 */

public class ServerFileInfoAction extends AbstractAction {

	private FileInfo localFile = null;

	public ServerFileInfoAction(FileInfo localFile) {
		this.localFile = localFile;
	}

	public ITransferData getData(ExchangeContext context) throws Exception {
		ExchangeDataPacket bdp = HandlerUtil.getBasePacket();
		// Here the file entry is added ahead of the command, the reverse of the order the other
		// actions use.
		bdp.addInfo(localFile);
		CommandInfo ci = new CommandInfo(Command.DO_GET_SERVER_FILE_INFO);
		bdp.addInfo(ci);

		ITransferData td = context.getTransferData();
		td.addExchangeData(bdp);
		return td;
	}
}

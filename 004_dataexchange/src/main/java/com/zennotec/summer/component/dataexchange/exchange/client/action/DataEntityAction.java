/*
 * Builds a request that sends a caller-supplied data entity. The entity's byte array and declared
 * stream size go into a binary entry of a base packet, along with the binary-transfer command.
 * When the entity also has an input stream, a stream packet follows the base packet in the same
 * transfer data.
 */
package com.zennotec.summer.component.dataexchange.exchange.client.action;

import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.StreamDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.BinaryDataInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;

import java.io.InputStream;

public class DataEntityAction extends AbstractAction {

	private IDataEntity data = null;

	public DataEntityAction(IDataEntity data) {
		super();
		this.data = data;
	}

	public ITransferData getData(ExchangeContext context) throws Exception {

		// A missing entity is rejected with a plain Exception before any packet is built, so the
		// context's transfer data is left untouched.
		if (data == null) {
			String msg = "date entity can not be null !";
			throw new Exception(msg);
		}

		ExchangeDataPacket bdp = HandlerUtil.getBasePacket();

		// 添加二进制数据
		BinaryDataInfo dataInfo = new BinaryDataInfo(data.getByteArray());
		dataInfo.setStreamSize(data.inputStreamSize());
		bdp.addInfo(dataInfo);

		// 增加指令信息
		CommandInfo ci = new CommandInfo(Command.DO_BINARY_DATA_TRANSFER);
		bdp.addInfo(ci);

		ITransferData td = context.getTransferData();
		td.addExchangeData(bdp);

		if (data.getInputStream() != null) {
			InputStream is = data.getInputStream();
			long startPos = 0;
			// The stream packet covers bytes 0 up to the entity's stated stream size. For a size
			// of 2048 it spans 0 to 2048, the same size announced in the binary entry above.
			long endPos = data.inputStreamSize();
			StreamDataPacket sdp = new StreamDataPacket(is, startPos, endPos);
			td.addExchangeData(sdp);
		}
		return td;
	}
}

/*
 * Builds a FileInfo from the received info's path and name and resolves it to a local data path.
 * It then writes the file's MD5 digest, digest type and length back into the same ReceiveFileInfo.
 * Finally it queues a stream packet over the whole file as feedback data on the handler context.
 */
package com.zennotec.summer.component.dataexchange.exchange.callback;

import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.common.DigestType;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.StreamDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.FileInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ReceiveFileInfo;

import java.io.File;

/**
 * 对接收文件的处理类
 * 
 */
public class ReceiveFileHandlerCallback implements IReceiveFileHandlerCallback {

	public void handler(ReceiveFileInfo dataInfo, HandlerContext hc)
			throws Exception {
		FileInfo fileInfo = new FileInfo();
		fileInfo.setPath(dataInfo.getPath());
		fileInfo.setName(dataInfo.getName());
		String filePath = HandlerUtil.getDataPath(hc, fileInfo);
		File file = new File(filePath);
		// 获得要返回的文件的信息，进行返回
		dataInfo.setDigest(hc.digest(filePath, DigestType.MD5));
		dataInfo.setDigestType(DigestType.MD5);
		// File.length() gives 0 for a missing file, so an absent file yields size 0 and an empty
		// range rather than an exception here.
		long fileLength = file.length();
		dataInfo.setSize(fileLength);
		StreamDataPacket sdp = new StreamDataPacket(file.getPath(), 0,
				fileLength);
		hc.addFeedBackData(sdp);
	}

}

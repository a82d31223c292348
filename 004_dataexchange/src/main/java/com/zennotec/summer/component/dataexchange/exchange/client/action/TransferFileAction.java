/*
 * Builds an upload request for one file, resuming from the end of the server's copy when that copy
 * matches. getData puts on a base packet the transfer command, the cached local file info, a start
 * and end range, and the file's parameters as a custom entry. It then adds a stream packet that
 * reads the file over that range. The range depends on serverfileInfo, so setServerfileInfo must
 * be called before getData for a resume; if it is left null, the whole file is sent.
 */
package com.zennotec.summer.component.dataexchange.exchange.client.action;

import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeFile;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.DigestType;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.StreamDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CustomInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.FileInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.TransferInfo;

/**
 * 发送数据时的处理策略，对应发送方。
 * 依次发出指令信息、文件信息、传输起止范围和自定义信息，随后是文件数据流。
 */
public class TransferFileAction extends AbstractAction {

	private ExchangeFile file = null;
	/**
	 * Computed on first use and then reused, so the MD5 digest over the whole file is taken only
	 * once per action instance.
	 */
	private FileInfo fileInfo = null;
	/**
	 * Server-side info for the same file; while it is null, no resume check is made.
	 */
	private FileInfo serverfileInfo = null;

	public TransferFileAction(ExchangeFile file) {
		super();
		this.file = file;
	}

	/**
	 * 获取文件信息
	 * 
	 * @param context 交换上下文
	 * @return 本地文件信息
	 * @throws Exception
	 */
	public FileInfo getFileInfo(ExchangeContext context) throws Exception {

		if (fileInfo == null) {
			fileInfo = new FileInfo();
			// The local digest is always MD5 over the full file, whatever digest type the server
			// reports.
			fileInfo.setDigest(context.digest(file.getPath(), DigestType.MD5));
			fileInfo.setDigestType(DigestType.MD5);
			fileInfo.setName(file.getName());
			fileInfo.setSize(file.size());
		}
		return fileInfo;
	}

	public ITransferData getData(ExchangeContext context) throws Exception {

		ExchangeDataPacket bdp = HandlerUtil.getBasePacket();

		// 增加指令信息
		CommandInfo ci = new CommandInfo(Command.DO_FILE_TRANSFER);
		bdp.addInfo(ci);

		// 增加文件信息
		bdp.addInfo(getFileInfo(context));

		// 增加传输信息
		TransferInfo transferInfo = getTransferInfo(context);
		bdp.addInfo(transferInfo);

		// 自定义信息添加
		CustomInfo customInfo = new CustomInfo(file.getParameters().toString());
		// The parameters travel as their toString() text.
		bdp.addInfo(customInfo);

		// The stream packet reads the file from its path over exactly the range placed in the
		// transfer entry, so the announced range and the sent bytes agree.
		StreamDataPacket sdp = new StreamDataPacket(file.getPath(),
				transferInfo.getStartPos(), transferInfo.getEndPos());

		ITransferData transferData = context.getTransferData();
		transferData.addExchangeData(bdp);
		transferData.addExchangeData(sdp);
		return transferData;
	}

	public FileInfo getServerfileInfo() {
		return serverfileInfo;
	}

	public void setServerfileInfo(FileInfo serverfileInfo) {
		this.serverfileInfo = serverfileInfo;
	}

	private TransferInfo getTransferInfo(ExchangeContext context)
			throws Exception {

		FileInfo localFile = getFileInfo(context);
		FileInfo serverFile = getServerfileInfo();

		TransferInfo transferInfo = new TransferInfo();

		long localFileSize = localFile.getSize();
		if (serverFile == null) {
			transferInfo.setStartPos(0);
			transferInfo.setEndPos(localFileSize);
			return transferInfo;
		}
		long serverFileSize = serverFile.getSize();
		// 获取服务器文件信息，看是否存在，以及大小，
		// 再判断前N个字节是否一致，一致则追加上传.

		long s = 0;
		long e = 0;
		// Resume happens only when the server copy is non-empty and no larger than the local file.
		// For example, with a local file of 1000 bytes and a server copy of 400 bytes, the first
		// 400 local bytes are digested with the server's digest type. A match gives the range 400
		// to 1000. A mismatch, an empty server file, or a server file larger than 1000 bytes each
		// give 0 to 1000.
		if (serverFileSize > 0 && serverFileSize <= localFileSize) { // 服务器存在
			// 且小于等于本地文件大小
			String subMd5 = context.digest(file.getPath(), 0, serverFileSize,
					serverFile.getDigestType());
			if (subMd5.equals(serverFile.getDigest())) {
				s = serverFileSize;
				e = localFileSize;
			} else { // 摘要不一致，从头传输
				e = localFileSize;
			}
		} else {
			e = localFileSize;
		}

		transferInfo.setStartPos(s);
		transferInfo.setEndPos(e);

		return transferInfo;
	}
}

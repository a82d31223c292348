/*
 * Reports the state of a local file back to the peer. It parses FileInfo from the request and
 * fills in the length of the file at HandlerUtil.getPath. When a length was found it also adds the
 * MD5 digest, then adds an OK reply with the FEEDBACK_GET_SERVER_FILE_INFO command.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.core.util.FileUtil;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.DigestType;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.common.Status;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.FileInfo;

/**
 * 
 * <p>
 * Title : 获得文件信息<br>
 * Description :获得文件信息<br>
 * 任务说明：获得本地文件的信息,通过ＭＤ5方式得到摘要信息<br>
 * 错误说明：出错后需要向上抛出异常<br>
 * </p>
 */

public class GetFileInfoHandler extends BaseHandler{


	@Override
	public void process(HandlerContext context) throws Exception {
//		校验参数
		if(context == null){
			throw new NullPointerException("HandlerContext can not be null !");
		}

		ExchangeDataPacket exchangeData = context.getDataPacket();

		FileInfo fileInfo = new FileInfo();
		fileInfo.parse(exchangeData);
		String path = HandlerUtil.getPath(context, fileInfo);

		//获得文件大小
		long fileLen = FileUtil.getFileLength(path);
		// The size is set even when it is -1, so when getFileLength returns that value the peer
		// receives -1 with no digest.
		fileInfo.setSize(fileLen);

		//得到文件摘要信息
		if(fileLen != -1)
		{
			// The digest type is fixed to MD5 here, whatever type the request carried.
			String md5String = context.digest(path,DigestType.MD5);
			fileInfo.setDigest(md5String);
			fileInfo.setDigestType(DigestType.MD5);
		}
		//返回另外一方，本地文件信息
		//返回设置
		ExchangeDataPacket exd = HandlerUtil.getFeedBackBasePacket(Status.OK);
		//放入传输的文件信息
		exd.addInfo(fileInfo);
		//添加命令信息
		CommandInfo ci = new CommandInfo(Command.FEEDBACK_GET_SERVER_FILE_INFO);
		exd.addInfo(ci);
		context.addFeedBackData(exd);
	}
}

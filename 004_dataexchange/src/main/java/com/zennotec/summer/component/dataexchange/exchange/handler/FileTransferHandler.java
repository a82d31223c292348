/*
 * Receives one pushed segment of a file and stores it. process parses custom, file and transfer
 * info from the incoming packet and checks the paths. It checks that the segment length equals
 * EndPos minus StartPos, then writes the bytes at StartPos of the file given by
 * HandlerUtil.getPath, and checks that file's length and digest against FileInfo. When the context
 * uses temporary storage, the file is then moved to its data path and FileInfo's name is updated,
 * so the callback and the reply see the stored name. Any failed step throws and stops the later
 * steps, so no callback runs and no OK feedback is added.
 */
package com.zennotec.summer.component.dataexchange.exchange.handler;

import com.zennotec.summer.component.dataexchange.core.packet.data.StreamExchangeData;
import com.zennotec.summer.component.dataexchange.core.util.FileUtil;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IFileTransferCallBack;
import com.zennotec.summer.component.dataexchange.exchange.common.Command;
import com.zennotec.summer.component.dataexchange.exchange.common.DigestType;
import com.zennotec.summer.component.dataexchange.exchange.common.HandlerUtil;
import com.zennotec.summer.component.dataexchange.exchange.common.Status;
import com.zennotec.summer.component.dataexchange.exchange.exception.transfer.CompleteException;
import com.zennotec.summer.component.dataexchange.exchange.exception.transfer.ConfirmDataException;
import com.zennotec.summer.component.dataexchange.exchange.exception.transfer.DataIOEception;
import com.zennotec.summer.component.dataexchange.exchange.exception.transfer.DataPathException;
import com.zennotec.summer.component.dataexchange.exchange.exception.transfer.DataSizeException;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CommandInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.CustomInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.FileInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.TransferInfo;
import com.zennotec.summer.component.dataexchange.io.DataSegment;

import java.io.File;
import java.io.InputStream;

import net.sf.json.JSONObject;

/**
 * 
 * <p>
 * Title :  文件传输业务处理<br>
 * Description : 文件传输业务处理<br>
 * 任务说明：接收推送数据、校验数据、保存数据、返回响应<br>
 * 错误说明：出错后需要向上抛出异常<br>
 * </p>
 */

public class FileTransferHandler extends BaseHandler{
	
	/**
	 * The steps run in a fixed order. The save must follow both checks and confirmation must
	 * follow the save. complete must come before the callback and the feedback because it may
	 * rename the file held in fileInfo.
	 */
	@Override
	public void process(HandlerContext context) throws Exception {
		//校验参数
		if(context == null){
			throw new NullPointerException("HandlerContext can not be null !");
		}
		//进行业务处理
		ExchangeDataPacket exchangeData = context.getDataPacket();
		//得到参数
		CustomInfo customInfo = new CustomInfo();
		customInfo.parse(exchangeData);
		
		FileInfo fileInfo = new FileInfo();
		fileInfo.parse(exchangeData);
		
		TransferInfo transferInfo = new TransferInfo();
		transferInfo.parse(exchangeData);
		
		// getData is inherited from BaseHandler; its size and input stream supply the segment body
		// used by verifyDataSize and saveData.
		StreamExchangeData data = getData(context);
		
		long startTime = System.currentTimeMillis();
		context.logInfo("Start process transfer data, name is ["+fileInfo.getName()+"]");
		
		//校验文件路径
		verifyDataPath(fileInfo,context);
		context.logInfo("Verify the path of data , name is ["+fileInfo.getName()+"]--OK");
		//校验文件大小
		verifyDataSize(fileInfo, transferInfo, data);
		context.logInfo("Verify the size of data , name is ["+fileInfo.getName()+"]--OK");
		//保存文件
		saveData(fileInfo,transferInfo,data,context);
		context.logInfo("Save the data , name is ["+fileInfo.getName()+"]--OK");
		//文件数据确认  包括：大小、摘要等
		confirmData(fileInfo,context);
		context.logInfo("Confirm the data , name is ["+fileInfo.getName()+"]--OK");
		//临时文件的完成操作  主要是文件的路径替换，从临时路径到实际存储路径
		complete(fileInfo,context);
		context.logInfo("Complete the opera , name is ["+fileInfo.getName()+"]--OK");
		//回调
		doCallBack(fileInfo,customInfo,context);
		//返回响应
		doFeedBack(fileInfo,context);
		context.logInfo("Do feedback opera , name is ["+fileInfo.getName()+"]--OK");
		
		long endTime = System.currentTimeMillis();
		// Integer division truncates to whole seconds, so 1999 ms is logged as 1 s.
		long totalTime = (endTime - startTime)/1000;
		
		context.logInfo("End process transfer data, name is ["+fileInfo.getName()+"],time ["+totalTime+"]s");
	}
	/**
	 * 校验文件路径
	 * @param fileInfo 文件信息
	 * @param context 处理上下文
	 * @throws DataPathException
	 */
	private void verifyDataPath(FileInfo fileInfo,HandlerContext context) throws DataPathException
	{
		// Rejects a null or blank name before any path is built, then requires both the data path
		// and the temporary path derived from fileInfo to pass FileUtil.isFile.
		String fn = fileInfo.getName();
		//数据路径不能为空
		if(fn == null || "".equals(fn.trim()))
		{
			throw new DataPathException("Data name is null !");
		}
		//数据路径不能为非文件
		String dp = HandlerUtil.getDataPath(context,fileInfo);
		if(!FileUtil.isFile(dp))
		{
			throw new DataPathException("The data path is not a file , path is ["+dp+"]!");
		}
		//临时数据路径不能为非文件
		String tdp = HandlerUtil.getTempDataPath(context,fileInfo);
		if(!FileUtil.isFile(tdp))
		{
			throw new DataPathException("The temp data path is not a file , path is ["+tdp+"]!");
		}
	}


	/**
	 * 校验文件大小
	 * @param fileInfo 文件信息
	 * @param transferInfo 传输信息
	 * @param data 传输数据
	 * @throws DataSizeException
	 */
	private void verifyDataSize(FileInfo fileInfo,TransferInfo transferInfo, StreamExchangeData data) throws DataSizeException {
		// Worked case: StartPos 100 and EndPos 1124 accept only a body of exactly 1024 bytes;
		// EndPos equal to StartPos accepts only an empty body.
		long dataSize = data.size();
		//传输数据大小不能小于0
		if(dataSize<0)
		{
			throw new DataSizeException("dataSize < 0 , dataSize = "+dataSize +" !");
		}
		//起始位置的校验
		long sp =transferInfo.getStartPos();
		if(sp<0)
		{
			throw new DataSizeException("StartPos < 0 , StartPos = "+sp +" !");
		}
		//结束位置的校验
		long ep =transferInfo.getEndPos();
		if(ep<0)
		{
			throw new DataSizeException("EndPos < 0 , EndPos = "+ep +" !");
		}
		if(ep<sp)
		{
			throw new DataSizeException("EndPos < StartPos , EndPos = "+ep +" , StartPos = "+sp+" !");
		}
		long deta = ep-sp;
		//传输数据大小与offset的差值一致
		if(dataSize!= deta)
		{
			throw new DataSizeException("EndPos - StartPos!=dataSize , EndPos = "+ep +" , StartPos = "+sp+" , dataSize = "+dataSize+" !");
		}
	}
	
	/**
	 * 文件数据确认  包括：大小、摘要等
	 * @param fileInfo 文件信息
	 * @param context 处理上下文
	 * @throws ConfirmDataException
	 */
	private void confirmData(FileInfo fileInfo,HandlerContext context) throws ConfirmDataException
	{
		// Checks the whole file at HandlerUtil.getPath, not just this segment: its length must
		// equal FileInfo's size, and its digest, computed with FileInfo's digest type, must equal
		// FileInfo's digest.
		String path = HandlerUtil.getPath(context, fileInfo);
	
		String digest = fileInfo.getDigest();
		DigestType digestType = fileInfo.getDigestType();
	
		long fl = FileUtil.getFileLength(path);
		
		if(fl!=fileInfo.getSize())
		{
			throw new ConfirmDataException("TransferData size can not match to the size of local data!");
		}
		String md5String = null;
		try {
			// Any failure while computing the digest is wrapped, so the caller sees only
			// ConfirmDataException carrying the original message.
			md5String = context.digest(path, digestType);
		} catch (Exception e) {
			throw new ConfirmDataException("can not get the local data digest! by:"+e.getMessage());
		}
		
		// A null digest from the context never matches, even when FileInfo's digest is also null.
		if(!(md5String != null&&md5String.equals(digest)))
		{
			throw new ConfirmDataException("TransferData digest can not match to the digest of local data!");
		}
	}
	
	/**
	 * 临时文件的完成操作  主要是文件的路径替换，从临时路径到实际存储路径
	 * @param fileInfo 文件信息
	 * @param context 处理上下文
	 * @throws CompleteException
	 */
	private void complete(FileInfo fileInfo,HandlerContext context) throws CompleteException
	{
		//如果是临时文件
		if(context.isTempStore())
		{
			//目的文件名称  和返回值
			String dp = HandlerUtil.getDataPath(context, fileInfo);
			//源文件路径名称
			String tpd = HandlerUtil.getPath(context, fileInfo);
			//文件移动
			String path = FileUtil.moveFile(tpd, dp);
			// complete acts only when temporary storage is on, moving the file from getPath to
			// getDataPath; a null return from moveFile is taken as failure. Otherwise the new name
			// keeps the parent directory of the old name and takes the file name of the returned
			// path, e.g. name a/b.txt and returned path /store/a/b_1.txt give a/b_1.txt.
			if(path==null)
			{
				throw new CompleteException("Failure to move file from ["+tpd+"] to ["+dp+"] !");
			}
			//实际存储的名称  
			String name = new File(new File(fileInfo.getName()).getParent(), FileUtil.getFileName(path)).getPath();
			//存储数据名称 
			fileInfo.setName(name);
		}
	}
	
	/**
	 * 读取数据,保存数据到本地文件存储
	 * @param fileInfo 文件信息
	 * @param transferInfo 传输信息
	 * @param dataStream 输入数据
	 * @param context 处理上下文
	 * @throws DataIOEception 
	 */
	private void saveData(FileInfo fileInfo, TransferInfo transferInfo, StreamExchangeData dataStream,HandlerContext context) throws DataIOEception
	{
		// Writes the stream into a DataSegment opened on the file at StartPos. Each read asks for
		// at most bufferSize bytes and never more than the bytes still owed, so bytes past the
		// declared size are left unread.
		long dataSize = dataStream.size();
		long sp = transferInfo.getStartPos();
		int bs = context.getBufferSize();
		
		String path = HandlerUtil.getPath(context, fileInfo);
		
		DataSegment dataSegment = null;
		try {
			InputStream in = dataStream.getInputStream();
			dataSegment = new DataSegment(path,sp);
			byte[] buff = new byte[bs];
			int needReadLen = 0;
			
			//最后一次读取的能数据量可能不足buffsize
			if(bs<dataSize)
			{
				// Example: buffer 4096 and size 10000 read 4096, 4096, then 1808. With size 0 the
				// first length is 0, the loop body never runs and the final check passes.
				needReadLen = bs;
			}else
			{
				// This conversion only runs when dataSize is at most bs, so the value fits in an
				// int.
				needReadLen = Long.valueOf(dataSize).intValue();
			}
			
			int l =0;
			//循环读取数据块	
			while((l = in.read(buff, 0, needReadLen))>0)
			{
				dataSegment.write(buff, 0, l);
				
				// dataSize now counts the bytes still expected.
				dataSize -= l; 
				//最后一次读取的能数据量可能不足buffsize
				if(bs<dataSize)
				{
					needReadLen = bs;
				}else
				{
					needReadLen = Long.valueOf(dataSize).intValue();
				}
				//如果剩余没读取的数据长度为0,则说明读取完毕退出
				if(dataSize == 0)
				{
					// Stops as soon as the declared number of bytes has been written.
					break;
				}
			}
			dataSegment.close();
		} catch (Exception e) {
			// The segment is closed on the error path too, and the failure is rethrown as
			// DataIOEception carrying only the message.
			if(dataSegment != null)
			{
				dataSegment.close();
			}
			e.printStackTrace();
			throw new DataIOEception(e.getMessage());
		}
		//数据量与读取的数量不匹配
		if(dataSize!=0)
		{
			// If the stream ended before dataSize bytes arrived, the remainder is nonzero here and
			// the save fails, although the bytes already read were written.
			throw new DataIOEception("Data in the inputStream is not enough!");
		}
	}
	/**
	 * 返回成功
	 * @param fileInfo
	 * @param context
	 * @throws Exception
	 */
	private void doFeedBack(FileInfo fileInfo,HandlerContext context) throws Exception
	{
		//返回设置
		ExchangeDataPacket exd = HandlerUtil.getFeedBackBasePacket(Status.OK);
		//放入传输的文件信息
		exd.addInfo(fileInfo);
		//添加命令信息
		CommandInfo ci = new CommandInfo(Command.FEEDBACK_FILE_TRANSFER);
		// The reply carries Status.OK, the possibly renamed fileInfo and the
		// FEEDBACK_FILE_TRANSFER command.
		exd.addInfo(ci);
		context.addFeedBackData(exd);
	}
	/**
	 * 回调接口
	 * @param fileInfo  文件信息
	 * @param customInfo 自定义信息
	 * @param context 处理上下文
	 */
	private void doCallBack(FileInfo fileInfo,CustomInfo customInfo,HandlerContext context)
	{
		// The callback is optional; it receives the data path, the custom info value parsed as
		// JSON, and the context.
		IFileTransferCallBack callBack = context.getFileTransferCallBack();
		if(callBack!=null)
		{
			String filePath = HandlerUtil.getDataPath(context, fileInfo);
			// Custom info that does not parse as JSON yields an empty object rather than an error.
			JSONObject parameters = getJson(customInfo.getValue(), new JSONObject());
			callBack.afterProcess(filePath, parameters, context);
		}
	}
	/**
	 * 将JSON格式的字符串转换成JSONObject对象,
	 * 如果转换失败返回 默认值
	 * @param value
	 * @param defaultValue
	 * @return
	 */
	private JSONObject getJson(String value,JSONObject defaultValue)
	{
		try {
			// Any exception from JSONObject.fromObject, not only malformed text, returns
			// defaultValue.
			return JSONObject.fromObject(value);
		} catch (Exception e) {
			return defaultValue;
		}
	}
}

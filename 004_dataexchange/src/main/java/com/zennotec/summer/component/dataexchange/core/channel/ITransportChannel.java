package com.zennotec.summer.component.dataexchange.core.channel;

import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;

import java.util.concurrent.ExecutorService;

/**
 * 传输通道接口.
 */
public interface ITransportChannel {

	/**
	 * 设置请求处理引擎.
	 * @param exePool 请求处理引擎
	 */
	public void setRequestExePool(ExecutorService exePool);

	/**
	 * 设置到服务器的连接超时时间(单位"毫秒").
	 * 
	 * @param TimeOut 连接超时时间
	 */
	public void setConnectionTimeout(int TimeOut);

	/**
	 * 设置读取超时时间(单位"毫秒")，为0时按数据大小计算.
	 * 
	 * @param mimiseconds 读取超时时间
	 */
	public void setTimeout(int mimiseconds);

	/**
	 * 提交数据 .
	 * @param data 要提交的数据 
	 * @param presponse 返回处理类
	 * @throws Exception 传输可能的异常
	 */
	public void transfer(ITransferData data, IResponse presponse) throws Exception;
	
	/**
	 * 中断提交数据进程 .
	 */
	public void abort();

}

package com.zennotec.summer.component.dataexchange.core.packet;

import java.io.InputStream;
import java.util.List;

/**
 * 数据传输对象接口，处理数据归属关系
 * 
 * 
 */
public interface ITransferData {

	/**
	 * 添加一个交换对象
	 * 
	 * @param eData
	 * @throws Exception
	 */
	void addExchangeData(IExchangeData eData) throws Exception;

	/**
	 * 添加一个交换对象列表
	 * 
	 * @param dataList
	 * @throws Exception
	 */
	void addExchangeData(List<IExchangeData> dataList) throws Exception;


	/**
	 * 返回数据流
	 * 
	 * @return
	 */
	InputStream getInputStream() throws Exception;


	/**
	 * 
	 * 返回打包方式
	 *
	 */
	byte mode();

	/**
	 * 返回size
	 * 
	 * @return
	 */
	long size();
}

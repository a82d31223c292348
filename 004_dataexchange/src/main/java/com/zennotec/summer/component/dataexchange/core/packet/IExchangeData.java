package com.zennotec.summer.component.dataexchange.core.packet;

import java.io.InputStream;

/**
 * 数据同步单元本身的服务接口<br>
 * 此类数据中可能不包含归属关系，只表达其自身数据
 * 
 * 
 */
public interface IExchangeData {

	/**
	 * 返回数据类型
	 * 
	 * @return
	 */
	public byte type();

	/**
	 * 返回数据size
	 * 
	 * @return
	 */
	public long size();

	/**
	 * 返回数据流。若数据为流形式，返回流数据本身；若数据为xml，返回内容序列化所得的字节流
	 * 
	 * @return
	 * @throws Exception
	 */
	public InputStream getInputStream() throws Exception;
	
	/**
	 * 返回数据的字节数组
	 * @return
	 * @throws Exception
	 */
	public byte[] getByte() throws Exception;

	/**
	 * 通过流对内容进行解析
	 * 
	 * @param is
	 * @param size
	 * @throws Exception
	 */
	public void parse(InputStream is, long size) throws Exception;

	/**
	 * 通过字节数组对内容进行解析
	 * 
	 * @param byteData
	 * @throws Exception
	 */
	public void parse(byte[] byteData) throws Exception;
}

package com.zennotec.transferplatform.disk;

/**
 * 摆渡: write() 把离线发送目录中的数据包写到介质, read() 把介质上发给本平台的数据包读入离线接收目录
 */
public interface IDiskHandler {

	void write() throws Exception;

	void read() throws Exception;
}

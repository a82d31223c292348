/*
 * String codes carried in command entries. Each request code beginning with "D-" has a matching
 * "FB-" code with the same suffix, and the client actions put the "D-" codes into their packets.
 */
package com.zennotec.summer.component.dataexchange.exchange.common;

public class Command {
	//获取服务端文件信息
	public final static String DO_GET_SERVER_FILE_INFO = "D-GSFO";
	public final static String FEEDBACK_GET_SERVER_FILE_INFO = "FB-GSFO";
	
	//进行数据传输
	public final static String DO_FILE_TRANSFER = "D-FT";
	public final static String FEEDBACK_FILE_TRANSFER = "FB-FT";
	
	//连通测试
	public final static String DO_CONNECT_TEST = "D-CT";
	public final static String FEEDBACK_CONNECT_TEST = "FB-CT";
	
	//获取sslcert
	public final static String DO_GET_SSL_CERT = "D-GSC";
	public final static String FEEDBACK_GET_SSL_CERT = "FB-GSC";
	
	//获取远端文件的数据
	public final static String DO_GET_DATA_ENTITY = "D-GDE";
	public final static String FEEDBACK_GET_DATA_ENTITY = "FB-GDE";
	
	//传输二进制的数据
	public final static String DO_BINARY_DATA_TRANSFER="D-BDT";
	public final static String FEEDBACK_BINARY_DATA_TRANSFER="FB-BDT";
}

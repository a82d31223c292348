/*
 * Names the charset that XMLExchangeData uses to turn XML text into bytes and back.
 */
package com.zennotec.summer.component.dataexchange.core.packet;

/**
 * 数据交换使用的字符串编码
 * 
 * 
 */
public class Code {
	public static String StringCode = "utf-8";



}

/*
 * Defines the one-byte type codes that NormalTransferData writes in front of each item's body: 1
 * for XML, 2 for a raw stream.
 */
package com.zennotec.summer.component.dataexchange.core.packet;

/**
 * ExchangeData 类型
 * 
 * 
 */
public class ExchangeDataType {

	public ExchangeDataType() {
	}
	
	/**
	 * XML
	 */
	public static final byte xml = 0x01;
	
	/**
	 * INPUT STREAM
	 */
	public static final byte stream = 0x02;
	

}

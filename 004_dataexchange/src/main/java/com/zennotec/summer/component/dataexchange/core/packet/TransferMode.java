/*
 * Defines the one-byte packing mode codes written as the first byte of a transfer header.
 */
package com.zennotec.summer.component.dataexchange.core.packet;

/**
 * 打包方式
 * 
 * 
 */
public class TransferMode {
	public TransferMode() {
	}
	public static final byte normal = 0;
	public static final byte Encryption1=1;

}

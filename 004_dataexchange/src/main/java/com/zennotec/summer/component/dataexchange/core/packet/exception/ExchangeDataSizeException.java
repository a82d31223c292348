/*
 * Checked exception that NormalTransferData throws when an item whose size is below zero is added.
 */
package com.zennotec.summer.component.dataexchange.core.packet.exception;

/**
 * ExchangeData尺寸异常，如ExchangeData的size小于0
 * 
 * 
 */
public class ExchangeDataSizeException extends Exception {

	private static final long serialVersionUID = 1140311251987755865L;

	public ExchangeDataSizeException(String msg) {
		super(msg);
	}
	
}

/*
 * Checked exception XMLExchangeData throws for a null stream or a stream shorter than its declared
 * size.
 */
package com.zennotec.summer.component.dataexchange.core.packet.exception;

public class ParseXMLDataException extends Exception {

	private static final long serialVersionUID = -7274458351832656606L;

	public ParseXMLDataException(String msg){
		super(msg);
	}
}

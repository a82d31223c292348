/*
 * Checked exception that HttpChannel throws, with a message, when a reply's status isn't 200.
 */
package com.zennotec.summer.component.dataexchange.core.channel.exception;

public class HttpResponseException extends Exception {

	private static final long serialVersionUID = -8495227170781725672L;

	public HttpResponseException(String msg){
		super(msg);
	}		
	
}

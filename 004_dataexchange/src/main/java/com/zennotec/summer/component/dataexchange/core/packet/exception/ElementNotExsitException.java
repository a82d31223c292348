/*
 * Checked exception thrown by XMLExchangeData when a path matches no element; the message includes
 * the path.
 */
package com.zennotec.summer.component.dataexchange.core.packet.exception;

public class ElementNotExsitException extends Exception {

	private static final long serialVersionUID = -5577856405871562789L;

	public ElementNotExsitException(String path) {
		super("Data element not exist,element path is [" + path
				+ "] \ufffd\ufffd");
	}

}

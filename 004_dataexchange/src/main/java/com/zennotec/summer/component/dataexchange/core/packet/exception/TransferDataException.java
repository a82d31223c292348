/*
 * Checked exception NormalTransferData throws when adding an item would exceed 127 items.
 */
package com.zennotec.summer.component.dataexchange.core.packet.exception;

public class TransferDataException extends Exception {

	private static final long serialVersionUID = -4758770730944349831L;

	public TransferDataException(String msg){
		super(msg);
	}
}

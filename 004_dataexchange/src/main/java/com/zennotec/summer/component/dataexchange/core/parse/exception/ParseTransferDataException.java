/*
 * Checked exception raised by DataResolver when the mode byte cannot be read or no parser is
 * registered for it.
 */
package com.zennotec.summer.component.dataexchange.core.parse.exception;

/**
 * 解析传输数据异常
 */
public class ParseTransferDataException extends Exception {

    private static final long serialVersionUID = -2233077496059397769L;
    
    /**
     * @param msg
     */
    public ParseTransferDataException(String msg) {
        super(msg);
    }

}

/*
 * Checked exception for an exchange item that cannot be read, as when NormalDataParser meets an
 * unsupported item type byte.
 */
package com.zennotec.summer.component.dataexchange.core.parse.exception;

/**
 * 解析交换数据异常
 */
public class ParseExchangeDataException extends Exception {

    private static final long serialVersionUID = -3035139841777952916L;
    
    /**
     * @param msg
     */
    public ParseExchangeDataException(String msg) {
        super(msg);
    }

}

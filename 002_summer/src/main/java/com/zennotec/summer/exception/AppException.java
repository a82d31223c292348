package com.zennotec.summer.exception;

/**
 * application exception
 */
public class AppException extends BaseException {
	/**
     * serialVersionUID
     */
	private static final long serialVersionUID = 0L;

	/**
     * <pre>
     * Construct an AppException with the specified message key and root
     * cause.
     * 
     * @param messageKey  The message key
     * @param cause       root exception caused
     * </pre>
     */
	public AppException(String messageKey, Throwable cause) {
		super(messageKey, cause);
	}

	/**
     * <pre>
     * Construct an AppException with the specified message key, message
     * argument list,and root cause.
     * 
     * @param messageKey  The message key
     * @param messageArgs a list of arguments for filling values to the
     *                  message from its key
     * @param cause       root cause exception
     * </pre>
     */
	public AppException(String messageKey, Object[] messageArgs, Throwable cause) {
		super(messageKey, messageArgs, cause);
	}

	/**
     * <pre>
     * Construct an AppException with the specified message key.
     * 
     * @param messageKey  The message key
     * </pre>
     */
	public AppException(String messageKey) {
		super(messageKey);
	}

	/**
     * <pre>
     * Construct an AppException with the specified message key and
     * arguments-array.
     * 
     * @param messageKey  The message key
     * @param messageArgs a list of arguments for filling values to the
     *                  message from its key
     * </pre>
     */
	public AppException(String messageKey, Object[] messageArgs) {
		super(messageKey, messageArgs);
	}

	/**
     * <pre>
     * Construct an AppException with the specified message key and
     * single argument.
     * 
     * @param messageKey The message key
     * @param messageArg a message argument
     * </pre>
     */
	public AppException(String messageKey, Object messageArg) {
		// Wraps the single argument in a one-element array, so it fills the first placeholder of
		// the message.
		super(messageKey, new Object[] { messageArg });
	}

	/**
	 * return ajax error stack
	 */
	@Override
	public String getAjaxErrorStack() {
		// Application exceptions expose no stack. The empty tag keeps the same shape as the tag
		// SystemException returns.
		return "<stack></stack>";
	}
	
	@Override
	public String getType() {
		// Same value as BaseException.TYPE_APP.
		return "app";
	}
}

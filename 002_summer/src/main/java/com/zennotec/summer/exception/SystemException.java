package com.zennotec.summer.exception;

/**
 * System exception, usually wrapping a root cause exception.
 */
public class SystemException extends BaseException {

	/**
     * serialVersionUID
     */
	private static final long serialVersionUID = 0L;

	/**
     * Constructor with root cause exception to be thrown
     * 
     * @param cause  Root cause exception that caused an exception to be thrown
     */
	public SystemException(Throwable cause) {
		// When only a cause is given, it is reported under ERROR_UNKNOWN.
		super(ERROR_UNKNOWN, cause);
	}

	/**
     * <pre>
     * Construct an SystemException with the specified message key and a
     * root cause.
     * 
     * @param messageKey The message key
     * @param cause      The root cause
     * </pre>
     */
	public SystemException(String messageKey, Throwable cause) {
		super(messageKey, cause);
	}

	/**
     * <pre>
     * Construct an SystemException with the specified message key and a
     * root cause.
     * 
     * @param messageKey  The message key
     * @param messageArgs Args to replace into the message value
     * @param cause       The root cause
     * </pre>
     */
	public SystemException(String messageKey, Object[] messageArgs,
			Throwable cause) {
		super(messageKey, messageArgs, cause);
	}

	/**
     * <pre>
     * Construct an SystemException with the specified message key.
     * 
     * @param messageKey The message key
     * </pre>
     */
	public SystemException(String messageKey) {
		super(messageKey);
	}

	/**
     * <pre>
     * Construct an SystemException with the specified message key and
     * arguments.
     * 
     * @param messageKey  The message key
     * @param messageArgs Args to replace into the message value
     * </pre>
     */
	public SystemException(String messageKey, Object[] messageArgs) {
		super(messageKey, messageArgs);
	}

	/**
     * <pre>
     * Construct an SystemException with the specified message key and a
     * single message argument.
     * 
     * @param messageKey The message key
     * @param messageArg An argument to supply to the message string
     * </pre>
     */
	public SystemException(String messageKey, Object messageArg) {
		// Wraps the single argument in a one-element array, so it fills the first placeholder of
		// the message.
		super(messageKey, new Object[] { messageArg });
	}

	/**
     * <pre>
     * Construct an SystemException with the specified message key, a single
     * message argument and a root cause.
     *  
     * @param messageKey The message key
     * @param messageArg An argument to supply to the message string
     * @param cause      The root cause
     * </pre>
     */
	public SystemException(String messageKey, Object messageArg, Throwable cause) {
		super(messageKey, new Object[] { messageArg }, cause);
	}

	/**
     * Return the stack trace of the cause chain of this system exception in
     * ajax compatible format.
     */
	@Override
	public String getAjaxErrorStack() {
		StringBuffer sbStack;
		sbStack = new StringBuffer();
		sbStack.append("<stack>");
		// Output starts from the cause, not from this exception, so the wrapper's own frames never
		// appear. With no cause the result is an empty stack tag.
		outPutStack(sbStack, this.cause);
		sbStack.append("</stack>");
		return sbStack.toString();
	}

	/**
     * Append the given cause and its stack trace, then recurse into its cause.
     * 
     * @param sbStack
     * @param cause
     */
	private void outPutStack(StringBuffer sbStack, Throwable cause) {
		if (null == cause)
			return;
		StackTraceElement[] trace = cause.getStackTrace();
		// Unlike printStackTrace, frames shared with the enclosing trace are not folded here;
		// every cause lists all of its frames.
		sbStack.append("\r\n").append(cause);
		for (int i = 0; i < trace.length; i++) {
			sbStack.append("\r\n").append(trace[i]);
		}
		Throwable parentCause = cause.getCause();
		// Recurses down the whole cause chain, appending each cause after the one it caused.
		if (null != parentCause)
			outPutStack(sbStack, parentCause);
	}

	
	
	@Override
	public String getType() {
		// Same value as BaseException.TYPE_SYS.
		return "sys";
	}

}

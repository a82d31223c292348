package com.zennotec.summer.exception;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.servlet.jsp.JspWriter;

import org.apache.struts.util.MessageResources;

/**
 * Base exception class of summer project.
 */
public abstract class BaseException extends Exception {
	// message when an unknown exceptions occurs

	public static final String ERROR_UNKNOWN = "error.unknown";
	/**
	 * Name under which this exception is expected to be stored for display.
	 */
	public static final String GLOBAL_ERROR_KEY = "SUMMER_EX";
	
	
	/**
	 * Values returned by getType: SystemException returns "sys" and AppException returns "app".
	 */
	public static final String TYPE_SYS = "sys";
	public static final String TYPE_APP = "app";
	
	// constants for print stack to a stream
	protected static final String AT_STR = "\r\n        at ";

	protected static final String MORE_STR = "\r\n        ... ";

	protected static final String CAUSEE_BY = "\r\nCaused by: ";

	/**
	 * These prefixes mirror the layout of Throwable.printStackTrace. The HTML forms replace the
	 * line break with <br/> and the eight spaces with &nbsp;.
	 */
	protected static final String AT_STR_HTML = "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;at ";

	protected static final String MORE_STR_HTML = "<br/>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;... ";

	protected static final String CAUSEE_BY_HTML = "<br/>Caused by: ";
	
	// variable
	private List exceptions = new ArrayList();
	
	private String messageKey = null;

	private Object[] messageArgs = null;

	/**
	 * getCause is overridden to return this field, so the chain used by the standard stack
	 * printing follows it, and setCause can replace it at any time.
	 */
	protected Throwable cause = null;
	
	protected BaseException() {
	}

	/**
     * <pre>
     * Construct an BaseException using a root exception. The message key is
     * set to <code>error.unknown</code> -- "An unknown error has happened." 
     * Root cause exceptions other than BaseException are converted into a
     * BaseException by specifying error message key as
     * <code>ERROR_UNKNOWN</code>.
     * 
     * @param cause  The root cause
     * </pre>
     */
	protected BaseException(Throwable cause) {
		// A cause given without a key is reported under ERROR_UNKNOWN.
		this.messageKey = ERROR_UNKNOWN;
		this.cause = cause;
	}

	/**
     * <pre>
     * Construct an BaseException with the specified message key and a
     * root cause.
     * 
     * @param messageKey The message key
     * @param cause      The root cause
     * </pre>
     */
	protected BaseException(String messageKey, Throwable cause) {
		this.cause = cause;
		this.messageKey = messageKey;
	}

	/**
     * <pre>
     * Construct an BaseException with the specified message key and a
     * root cause.
     * 
     * @param messageKey  The message key
     * @param messageArgs Args to replace into the message value
     * @param cause       The root cause
     * </pre>
     */
	protected BaseException(String messageKey, Object[] messageArgs,
			Throwable cause) {
		this.cause = cause;
		this.messageKey = messageKey;
		this.messageArgs = messageArgs;
	}

	/**
     * <pre>
     * Construct an BaseException with the specified message key, a single
     * message argument and a root cause.
     *  
     * @param messageKey The message key
     * @param messageArg An argument to supply to the message string
     * @param cause      The root cause
     * </pre>
     */
	protected BaseException(String messageKey, Object messageArg, Throwable cause) {
		this.cause = cause;
		this.messageKey = messageKey;
		// A single argument is stored as a one-element array, so it fills the first placeholder of
		// the message.
		this.messageArgs = new Object[1];
		this.messageArgs[0] = messageArg;
	}

	/**
     * <pre>
     * Construct an BaseException with the specified message key.
     * 
     * @param messageKey The message key
     * </pre>
     */
	protected BaseException(String messageKey) {
		this.messageKey = messageKey;
	}

	/**
     * <pre>
     * Construct an BaseException with the specified message key and arguments.
     * 
     * @param messageKey The message key
     * @param messageArgs Args to replace into the message value
     * </pre>
     */
	protected BaseException(String messageKey, Object[] messageArgs) {
		this.messageKey = messageKey;
		this.messageArgs = messageArgs;
	}

	/**
     * <pre>
     * Construct an BaseException with the specified message key and a single
     * message argument.
     * 
     * @param messageKey The message key
     * @param messageArg An argument to supply to the message string
     * </pre>
     */
	protected BaseException(String messageKey, Object messageArg) {
		this.messageKey = messageKey;
		this.messageArgs = new Object[1];
		this.messageArgs[0] = messageArg;
	}

	/**
     * <pre>
     * Get a list of exceptions in this compound exception.
     * 
     * @return a List of BaseException objects
     * </pre>
     */
	public List getExceptions() {
		// Returns the live list, so exceptions added through it also show up in
		// getAjaxHintMessage.
		return this.exceptions;
	}

	/**
     * <pre>
     * Add a exception to this compound exception.
     * 
     * @param ex The exception to include in this compound exception.
     * </pre>
     */
	public void addException(BaseException ex) {
		this.exceptions.add(ex);
	}

	/**
     * <pre>
     * Set a new message key.
     * 
     * @param message  The message key
     * </pre>
     */
	public void setMessageKey(String message) {
		this.messageKey = message;
	}

	/**
     * <pre>
     * Get this exception's message key.
     * 
     * @return  The message key
     * </pre>
     */
	public String getMessageKey() {
		return this.messageKey;
	}

	/**
     * <pre>
     * Set the message arguments for filling the message string for display.
     * Set the list of arguments using an object array.
     * 
     * @param args The message arguments
     * </pre>
     */
	public void setMessageArgs(Object[] args) {
		this.messageArgs = args;
	}

	/**
     * <pre>
     * Get a list of message arguments for filling the message string values.
     * 
     * @return  an object array of arguments
     * </pre>
     */
	public Object[] getMessageArgs() {
		return this.messageArgs;
	}

	/**
     * <pre>
     * Set the root cause exception to this BaseException
     * 
     * @param ex An exception
     * </pre>
     */
	public void setCause(Throwable ex) {
		this.cause = ex;
	}

	/**
     * <pre>
     * Get the root cause of this BaseException.
     * 
     * @return  An exception
     * </pre>
     */
	public Throwable getCause() {
		return this.cause;
	}

	/**
     * <pre>
     * Returns the stack trace of this BaseException in a
     * string representation. For root cause exceptions, the stack trace element
     * display is in the formatting used as in the 
     * <code>Throwable.printStackTrace</code> methods.
     *
     * @return   stack trace in formatted string
     * </pre>
     */
	public String getStackTraceString() {
		StringBuffer sb = new StringBuffer();
		sb.append(this);

		StackTraceElement[] trace = this.getStackTrace();
		for (int i = 0; i < trace.length; i++) {			
			sb.append(AT_STR + trace[i]);
		}

		if (this.getCause() != null) {
			// Passes this trace so that frames the cause shares with it are folded into one "... n
			// more" line.
			sb.append(getStackTraceAsCause(this.getCause(), trace));
		}

		return sb.toString();
	}

	/**
     * <pre>
     * This is a static, helper method to get the stack trace string of a 
     * throwable exception.  
     *
     * @param ex The throwable exception to get the stack trace string on
     * @return  The string representation of stack trace
     * </pre>
     */
	public static String getStackTraceString(Throwable ex) {
		StringBuffer sb = new StringBuffer();
		sb.append(ex);

		StackTraceElement[] trace = ex.getStackTrace();
		for (int i = 0; i < trace.length; i++) {
			sb.append(AT_STR + trace[i]);
		}

		if (ex.getCause() != null) {
			sb.append(getStackTraceAsCause(ex.getCause(), trace));
		}

		return sb.toString();
	}

	/**
     * <pre>
     * This is a helper method on formatting printing the causee's stack trace.
     *
     * @param ex The exception that is caused being thrown 
     * @param causedTrace The stack trace of the exception who caused the
     *                    <code>ex</code> to be thrown 
     * @return The string representation of the <code>ex</code>'s stack trace
     * </pre>
     */
	private static String getStackTraceAsCause(Throwable ex,
			StackTraceElement[] causedTrace) {

		// count the frames shared with the enclosing trace
		StackTraceElement[] trace = ex.getStackTrace();
		// Walk both traces from the outermost frame while they match. Example: a 10-frame cause
		// whose last 6 frames match the enclosing trace leaves m at 3, so frames 0 to 3 are
		// printed, then "... 6 more".
		int m = trace.length - 1, n = causedTrace.length - 1;
		while (m >= 0 && n >= 0 && trace[m].equals(causedTrace[n])) {
			m--;
			n--;
		}
		int framesInCommon = trace.length - 1 - m;

		StringBuffer sb = new StringBuffer();
		sb.append(CAUSEE_BY + ex);
		for (int i = 0; i <= m; i++) {
			sb.append(AT_STR + trace[i]);
		}
		if (framesInCommon != 0) {
			sb.append(MORE_STR + framesInCommon + " more");
		}

		// Recurse if we have a cause
		Throwable ourCause = ex.getCause();
		if (ourCause != null) {
			// The next cause is compared against this cause's full trace, not against the
			// shortened part printed here.
			sb.append(getStackTraceAsCause(ourCause, trace));
		}

		return sb.toString();
	}

	/**
     * <pre>
     * Prints the stack trace of this BaseException and its causes to the
     * specified JSP writer in HTML format.
     * </pre>
     */
	public void printStackTrace(JspWriter s) throws IOException {
		// Locks the writer so that threads sharing the same JspWriter cannot interleave their
		// lines.
		synchronized (s) {
			s.println(this);

			StackTraceElement[] trace = getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				s.println(AT_STR_HTML + trace[i]);
			}

			if (this.getCause() != null) {
				printStackTraceAsCause(this.getCause(), s, trace);
			}
		}
	}

	/**
     * <pre>
     * This is a static, helper method on printing an exception's 
     * stack trace to the specified output stream.
     *
     * @param s   The output stream to write the stack trace to
     * @param ex  The exception to print
     * </pre>
     */
	public static void printStackTrace(JspWriter s, Throwable ex) throws IOException {
		synchronized (s) {
			s.println(ex);

			StackTraceElement[] trace = ex.getStackTrace();
			for (int i = 0; i < trace.length; i++) {
				s.println(AT_STR_HTML + trace[i]);
			}

			if (ex.getCause() != null) {
				printStackTraceAsCause(ex.getCause(), s, trace);
			}
		}
	}

	/**
     * <pre>
     * This is a helper method that prints the stack trace of a causee/root 
     * exception that causes an another exception to be thrown.
     *
     * @param ex The root cause exception to print as a causee
     * @param s  The output stream to write the caller's stack trace to
     * @param causedTrace The stack trace of the exception who called for a
     *                    root exception to be thrown
     * </pre>
     */
	private static void printStackTraceAsCause(Throwable ex, JspWriter s,
			StackTraceElement[] causedTrace) throws IOException {
		// count the frames shared with the enclosing trace
		StackTraceElement[] trace = ex.getStackTrace();
		// Same frame folding as getStackTraceAsCause, but writing lines to the page instead of
		// building a string.
		int m = trace.length - 1, n = causedTrace.length - 1;
		while (m >= 0 && n >= 0 && trace[m].equals(causedTrace[n])) {
			m--;
			n--;
		}
		int framesInCommon = trace.length - 1 - m;

		s.println(CAUSEE_BY_HTML + ex);
		for (int i = 0; i <= m; i++) {
			s.println(AT_STR_HTML + trace[i]);
		}
		if (framesInCommon != 0) {
			s.println(MORE_STR_HTML + framesInCommon + " more");
		}

		// Recurse if we have a cause
		Throwable ourCause = ex.getCause();
		if (ourCause != null) {
			printStackTraceAsCause(ourCause, s, trace);
		}
	}

	/**
     * <pre>
     * Creates a message string that will be displayed in the error dialog box.
     * The messages of this exception and the added exceptions are wrapped in
     * XML tags:
     * 
     * <message>
     *      <item>message</item>
     *      . . .
     *      <item>message</item>      
     * </message>
     * </pre>
     */
	public String getAjaxString(MessageResources message) {
		StringBuffer sbMessage = new StringBuffer();

		String msg = getAjaxHintMessage(message);
		// Only the outermost call adds the message tag. Nested exceptions contribute item tags
		// only.
		sbMessage.append("<message>").append(msg).append("</message>");

		return sbMessage.toString();
	}

	/**
     * <pre>
     * Returns the item string of this exception's message, followed
     * recursively by the items of the added exceptions.
     * </pre>
     */
	public String getAjaxHintMessage(MessageResources message) {
		StringBuffer sbItems = new StringBuffer();

		String item = message.getMessage(this.messageKey, this.messageArgs);
		sbItems.append("<item>").append(item).append("</item>");

		BaseException be;
		// Added exceptions follow this one's item depth first, each one bringing its own added
		// exceptions.
		for (int i = 0; i < this.exceptions.size(); i++) {
			be = (BaseException) this.exceptions.get(i);
			sbItems.append(be.getAjaxHintMessage(message));

		}

		return sbItems.toString();
	}

	/**
     * <pre>
     * Return the stack trace of an exception wrapped in a stack tag.
     * Application exceptions return an empty stack tag.
     * </pre>
     */
	public abstract String getAjaxErrorStack();
	
	/**
	 * Returns TYPE_SYS or TYPE_APP in the subclasses, which lets callers tell the two kinds apart
	 * without instanceof.
	 */
	public abstract String getType();
}

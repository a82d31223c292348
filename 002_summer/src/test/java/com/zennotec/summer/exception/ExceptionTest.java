/*
 * Checks AppException and SystemException against a MessageResources stub that knows only key
 * "error.save" and answers any other key with one fixed text.
 */
package com.zennotec.summer.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.MessageFormat;
import java.util.Locale;

import org.apache.struts.util.MessageResources;
import org.junit.Test;

/**
 * Message-key exceptions: their keys, Ajax XML and stack text.
 */
public class ExceptionTest {

	/**
	 * Only the two getMessage overloads the exceptions use are overridden; the constructor gets no
	 * factory and no config.
	 */
	private final MessageResources messages = new MessageResources(null, null) {
		public String getMessage(Locale locale, String key) {
			return "error.save".equals(key) ? "Cannot save {0}" : "Unknown error";
		}

		public String getMessage(String key, Object[] args) {
			// The Locale cast picks the overload above; MessageFormat then fills {0}, so "Cannot
			// save {0}" with "case 7" gives "Cannot save case 7".
			return MessageFormat.format(getMessage((Locale) null, key), args);
		}
	};

	@Test
	public void keysAjaxXmlAndStacks() {
		AppException app = new AppException("error.save", new Object[] {"case 7"});
		app.addException(new SystemException(new IllegalStateException("disk full")));
		assertEquals("error.save", app.getMessageKey());
		assertEquals("app", app.getType());
		// The added SystemException has no "error.save" key, so its item comes out as the stub's
		// fixed text, after the AppException's own message.
		assertEquals("<message><item>Cannot save case 7</item><item>Unknown error</item></message>",
				app.getAjaxString(messages));
		// An AppException's stack part is empty, while a SystemException's holds its cause's trace
		// with CRLF line ends.
		assertEquals("<stack></stack>", app.getAjaxErrorStack());

		SystemException sys = new SystemException("error.save", "x", new IllegalStateException("disk full"));
		assertEquals("sys", sys.getType());
		assertTrue(sys.getAjaxErrorStack().startsWith("<stack>\r\njava.lang.IllegalStateException: disk full\r\n"));
		assertTrue(sys.getStackTraceString().contains("IllegalStateException: disk full"));
	}
}

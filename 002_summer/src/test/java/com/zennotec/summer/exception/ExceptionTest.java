package com.zennotec.summer.exception;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.Globals;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;
import org.apache.struts.config.ExceptionConfig;
import org.apache.struts.util.MessageResources;
import org.junit.Test;

/**
 * Message-key exceptions: their keys, Ajax XML and stack text, and the Struts handler.
 */
public class ExceptionTest {

	private final MessageResources messages = new MessageResources(null, null) {
		public String getMessage(Locale locale, String key) {
			return "error.save".equals(key) ? "Cannot save {0}" : "Unknown error";
		}

		public String getMessage(String key, Object[] args) {
			return MessageFormat.format(getMessage((Locale) null, key), args);
		}
	};

	@Test
	public void keysAjaxXmlAndStacks() {
		AppException app = new AppException("error.save", new Object[] {"case 7"});
		app.addException(new SystemException(new IllegalStateException("disk full")));
		assertEquals("error.save", app.getMessageKey());
		assertEquals("app", app.getType());
		assertEquals("<message><item>Cannot save case 7</item><item>Unknown error</item></message>",
				app.getAjaxString(messages));
		assertEquals("<stack></stack>", app.getAjaxErrorStack());

		SystemException sys = new SystemException("error.save", "x", new IllegalStateException("disk full"));
		assertEquals("sys", sys.getType());
		assertTrue(sys.getAjaxErrorStack().startsWith("<stack>\r\njava.lang.IllegalStateException: disk full\r\n"));
		assertTrue(sys.getStackTraceString().contains("IllegalStateException: disk full"));
	}

	@Test
	public void handlerStoresExceptionAndForwards() throws Exception {
		final Map attrs = new HashMap();
		HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class[] {HttpServletRequest.class}, new InvocationHandler() {
					public Object invoke(Object proxy, Method m, Object[] args) {
						if (m.getName().equals("setAttribute")) {
							attrs.put(args[0], args[1]);
						} else if (m.getName().equals("getAttribute")) {
							return attrs.get(args[0]);
						}
						return null;
					}
				});
		ExceptionConfig config = new ExceptionConfig();
		config.setPath("/error.jsp");
		AppException ex = new AppException("error.save", new Object[] {"case 7"});
		ActionForward forward = new AppExceptionHandler().execute(ex, config, new ActionMapping(), null, request, null);
		assertEquals("/error.jsp", forward.getPath());
		assertSame(ex, attrs.get(BaseException.GLOBAL_ERROR_KEY));
		ActionMessage message = (ActionMessage) ((ActionMessages) attrs.get(Globals.ERROR_KEY)).get("error.save").next();
		assertEquals("error.save", message.getKey());
		assertEquals("case 7", message.getValues()[0]);
	}
}

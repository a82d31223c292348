/*
 * Fakes an engine call for tests: begin installs a stub request and starts a form parse for a
 * logic class, run feeds a component id, event name and parameters into the thread's script
 * arguments and runs them, and end clears the thread, parse and request state.
 */
package com.zennotec.artery;

import com.zennotec.artery.form.manager.ParseContextManager;
import com.zennotec.artery.parse.event.ScriptArgs;
import com.zennotec.artery.parse.event.ScriptParseUtil;
import com.zennotec.artery.plugin.base.Form;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.support.filter.ArteryThread;
import com.zennotec.artery.util.ArteryRequestUtil;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

/**
 * Calls a logic class's "componentId_event" method as the engine does, for a request holding the
 * given parameters (name, value, name, value...).
 */
public class Engine {

	/**
	 * Arguments come as name, value pairs; an odd count fails on the missing value, and a repeated
	 * name keeps only its last value.
	 */
	public static HttpServletRequest request(String... params) {
		final Map<String, String[]> map = new HashMap<String, String[]>();
		for (int i = 0; i < params.length; i += 2) {
			map.put(params[i], new String[] { params[i + 1] });
		}
		return (HttpServletRequest) Proxy.newProxyInstance(Engine.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, new InvocationHandler() {
					// Only parameter values and parameter names are answered from the map; every
					// other request method returns null.
					public Object invoke(Object proxy, Method m, Object[] args) {
						if (m.getName().equals("getParameterValues")) {
							return map.get(args[0]);
						}
						if (m.getName().equals("getParameterNames")) {
							return Collections.enumeration(map.keySet());
						}
						return null;
					}
				});
	}

	/** starts a parse of the logic class's form for the request */
	public static void begin(Class<?> logicClass, String... params) {
		ArteryRequestUtil.set(request(params), null);
		ParseContextManager.begin(new Form("form", logicClass.getName()));
	}

	public static void end() {
		ArteryThread.clearThreads();
		ParseContextManager.clear();
		ArteryRequestUtil.set(null, null);
	}

	public static Object run(String componentId, String event, Object... params) {
		// Parameters are named p0, p1 and so on in call order, and the result is the "return"
		// entry of the script's result map.
		Item item = new Item(componentId);
		ScriptArgs sa = ArteryThread.getScriptArgs();
		sa.setEventName(event);
		sa.setItem(item);
		for (int i = 0; i < params.length; i++) {
			sa.addParam("p" + i, params[i]);
		}
		return ScriptParseUtil.runScript(sa).get("return");
	}
}

package com.zennotec.artery.parse.event;

import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Form;
import com.zennotec.artery.support.filter.ArteryThread;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.ClassUtils;

/**
 * Stand-in for the Artery form engine (host program): runs a component's event as the method
 * "&lt;componentId&gt;_&lt;event&gt;" of the form's logic class (the item's "logicClass", else the
 * current form's). The arguments are taken by type from the event's parameters, in order; the
 * logic-class instance is kept for the parse (ArteryThread.getLogicClassMap).
 */
public class ScriptParseUtil {

	public static boolean hasRunScript(ScriptArgs sa) {
		return findMethod(sa) != null;
	}

	/** true when the event returns true */
	public static boolean runScriptFilter(ScriptArgs sa) {
		return Boolean.TRUE.equals(runScript(sa).get("return"));
	}

	/** the method's result under "return" (nothing when there is no such method) */
	public static Map runScript(ScriptArgs sa) {
		Map result = new HashMap();
		Object[] found = findMethod(sa);
		if (found == null) {
			return result;
		}
		Method m = (Method) found[0];
		try {
			result.put("return", m.invoke(logicClass((Class<?>) found[2]), (Object[]) found[1]));
		} catch (InvocationTargetException e) {
			Throwable t = e.getTargetException();
			throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		return result;
	}

	/** method, its arguments and the logic class; null when the logic class has no such method */
	private static Object[] findMethod(ScriptArgs sa) {
		Class<?> cls = logicClassOf(sa);
		if (cls == null || sa.getItem() == null) {
			return null;
		}
		String name = sa.getItem().get("id") + "_" + sa.getEventName();
		for (Method m : cls.getMethods()) {
			if (!m.getName().equals(name)) {
				continue;
			}
			Object[] args = arguments(m.getParameterTypes(), sa);
			if (args != null) {
				return new Object[] { m, args, cls };
			}
		}
		return null;
	}

	private static Object[] arguments(Class<?>[] types, ScriptArgs sa) {
		List<Object> values = new ArrayList<Object>(sa.getParams().values());
		if (!sa.getParams().containsValue(sa.getItem())) {
			values.add(0, sa.getItem());
		}
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			int j = 0;
			while (j < values.size() && (values.get(j) == null || !ClassUtils.isAssignable(values.get(j).getClass(), types[i], true))) {
				j++;
			}
			if (j == values.size()) {
				return null;
			}
			args[i] = values.remove(j);
		}
		return args;
	}

	private static Class<?> logicClassOf(ScriptArgs sa) {
		String name = sa.getItem() == null ? null : sa.getItem().get("logicClass");
		if (name == null) {
			Form form = ArteryThread.getForm();
			name = form == null ? null : form.get("logicClass");
		}
		if (name == null) {
			return null;
		}
		try {
			Class<?> cls = Class.forName(name, false, Thread.currentThread().getContextClassLoader());
			if (!LogicClass.class.isAssignableFrom(cls)) {
				throw new IllegalArgumentException("not a logic class: " + name);
			}
			return cls;
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException("no logic class " + name, e);
		}
	}

	private static Object logicClass(Class<?> cls) {
		Map map = ArteryThread.getLogicClassMap();
		Object instance = map.get(cls.getName());
		if (instance == null) {
			try {
				instance = cls.newInstance();
			} catch (Exception e) {
				throw new RuntimeException("cannot create " + cls.getName(), e);
			}
			map.put(cls.getName(), instance);
		}
		return instance;
	}
}

package com.zennotec.artery.util;

import com.zennotec.artery.support.filter.ArteryThread;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * Stand-in for the Artery form engine (host program): the parameters of the current request. A
 * value set here (kept by ArteryThread) comes first, then the request parameter, the request
 * attribute and the session attribute of that name.
 */
public class ArteryParamUtil {

	public static Object get(String key) {
		Map params = ArteryThread.getParams();
		if (params.containsKey(key)) {
			return params.get(key);
		}
		HttpServletRequest request = ArteryRequestUtil.getRequest();
		if (request == null) {
			return null;
		}
		String[] values = request.getParameterValues(key);
		if (values != null) {
			return values.length == 1 ? values[0] : values;
		}
		Object value = request.getAttribute(key);
		if (value != null) {
			return value;
		}
		HttpSession session = request.getSession(false);
		return session == null ? null : session.getAttribute(key);
	}

	public static void set(String key, Object value) {
		ArteryThread.getParams().put(key, value);
	}

	public static String getString(String key) {
		Object value = get(key);
		if (value instanceof String[]) {
			value = ((String[]) value)[0];
		}
		return value == null ? null : value.toString();
	}

	private static String number(String key) {
		String s = getString(key);
		return StringUtils.isBlank(s) ? "0" : s.trim();
	}

	public static long getLongValue(String key) {
		return Long.parseLong(number(key));
	}

	public static short getShortValue(String key) {
		return Short.parseShort(number(key));
	}

	public static int getInt(String key) {
		return Integer.parseInt(number(key));
	}

	public static double getDoubleValue(String key) {
		return Double.parseDouble(number(key));
	}

	public static float getFloatValue(String key) {
		return Float.parseFloat(number(key));
	}

	public static boolean getBooleanValue(String key) {
		return Boolean.valueOf(StringUtils.trim(getString(key))).booleanValue();
	}

	private static Date date(String key, String pattern) {
		Object value = get(key);
		if (value instanceof Date || value == null) {
			return (Date) value;
		}
		String s = getString(key);
		if (StringUtils.isBlank(s)) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern).parse(s.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException(key + ": " + s, e);
		}
	}

	public static Date getDate(String key) {
		return date(key, "yyyy-MM-dd");
	}

	public static Date getDateTime(String key) {
		return date(key, "yyyy-MM-dd HH:mm:ss");
	}

	public static CommonsMultipartFile getFileObject(String key) {
		return (CommonsMultipartFile) get(key);
	}

	public static List getFileList(String key) {
		Object value = get(key);
		List list = new ArrayList();
		if (value instanceof List) {
			list.addAll((List) value);
		} else if (value != null) {
			list.add(value);
		}
		return list;
	}

	public static Object getPojo(Class clazz, String name) {
		try {
			return getPojo(clazz.newInstance(), name);
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(clazz.getName(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(clazz.getName(), e);
		}
	}

	/** Sets each request field "name.property" on the bean; enum properties take the constant's name. */
	public static Object getPojo(Object destBean, String name) {
		String prefix = name + ".";
		List<String> keys = new ArrayList<String>();
		for (Object k : ArteryThread.getParams().keySet()) {
			keys.add(String.valueOf(k));
		}
		HttpServletRequest request = ArteryRequestUtil.getRequest();
		if (request != null) {
			for (Enumeration e = request.getParameterNames(); e.hasMoreElements();) {
				keys.add((String) e.nextElement());
			}
		}
		for (String key : keys) {
			if (key.startsWith(prefix)) {
				String property = key.substring(prefix.length());
				try {
					Class type = PropertyUtils.getPropertyType(destBean, property);
					Object value = get(key);
					if (type != null && type.isEnum() && value instanceof String) {
						value = StringUtils.isEmpty((String) value) ? null : Enum.valueOf(type, (String) value);
					}
					BeanUtils.setProperty(destBean, property, value);
				} catch (Exception e) {
					throw new IllegalArgumentException(key, e);
				}
			}
		}
		return destBean;
	}
}

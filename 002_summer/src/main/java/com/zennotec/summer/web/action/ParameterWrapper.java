/*
 * Keeps one wrapper per thread in a ThreadLocal: bind creates it from the request and response,
 * getWrapper returns it, and unbind clears it. Parameters live in a DynaPropertiesMap over the
 * request, read with get, written with set and copied into beans by registerProperty. At most one
 * forward interceptor and one extra URL parameter string are held per build, and buildWrapper
 * resets both.
 */
package com.zennotec.summer.web.action;

import com.zennotec.summer.web.action.map.DynaPropertiesMap;

import java.util.Iterator;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.ConvertUtils;

/**
 * 当前线程的请求参数包装器.
 * <p>
 * 由RequestWrapperFilter在请求开始时绑定到线程(bind), 请求结束时解除(unbind);
 * 逻辑类通过getWrapper()读写请求参数和属性.
 */
public class ParameterWrapper {

	/** 上传文件Map(名称 -> MultipartFile)的参数名 */
	public static final String UPLOAD_FILES = "_upload_files";

	private static final ThreadLocal current = new ThreadLocal();

	private HttpServletRequest request;

	private HttpServletResponse response;

	private Map dynProperties;

	private ForwardInterceptorInvoker forwardInterceptorInvoker;

	private String additionalUrlParameters;

	protected ParameterWrapper(HttpServletRequest request, HttpServletResponse response) {
		this.request = request;
		this.response = response;
		buildWrapper();
	}

	/** 把请求绑定到当前线程 */
	public static ParameterWrapper bind(HttpServletRequest request, HttpServletResponse response) {
		ParameterWrapper wrapper = new ParameterWrapper(request, response);
		current.set(wrapper);
		return wrapper;
	}

	/** 解除当前线程的绑定 */
	public static void unbind() {
		current.set(null);
	}

	/** 取当前线程的包装器, 未绑定时为null */
	public static ParameterWrapper getWrapper() {
		// Returns null on a thread where bind has not run, or where unbind has.
		return (ParameterWrapper) current.get();
	}

	/** 重新建立参数映射, 清除上次调用登记的拦截器和附加URL参数 */
	public void buildWrapper() {
		// A null request leaves dynProperties null, and get and set then fail with
		// NullPointerException.
		dynProperties = request == null ? null : new DynaPropertiesMap(request);
		forwardInterceptorInvoker = null;
		additionalUrlParameters = null;
	}

	public HttpServletRequest getRequest() {
		return request;
	}

	public HttpServletResponse getResponse() {
		return response;
	}

	public Object get(String key) {
		return dynProperties.get(key);
	}

	/** 取参数并转换为clazz类型, 没有该参数时为null */
	public Object get(String key, Class clazz) {
		Object value = get(key);
		// A missing value, or one already of the wanted type, is returned without conversion;
		// anything else goes through ConvertUtils.
		if (value == null || clazz.isInstance(value)) {
			return value;
		}
		return ConvertUtils.convert(value, clazz);
	}

	public void set(String key, Object value) {
		dynProperties.put(key, value);
	}

	/**
	 * 设置参数并登记转发拦截器, 一次请求只能登记一个拦截器.
	 */
	public void set(String key, Object value, ForwardInterceptor interceptor) {
		// A second registration fails, even for a different key, until buildWrapper clears the
		// invoker.
		if (forwardInterceptorInvoker != null) {
			throw new MultiForwardInterceptorRuntimeException(key);
		}
		set(key, value);
		forwardInterceptorInvoker = new ForwardInterceptorInvoker(interceptor, key, request, response);
	}

	public Map getDynProperties() {
		return dynProperties;
	}

	public Object registerProperty(String name, Class clazz) {
		try {
			// newInstance needs an accessible no-argument constructor; either failure is rethrown
			// as IllegalArgumentException naming the class.
			return registerProperty(name, clazz.newInstance());
		} catch (InstantiationException e) {
			throw new IllegalArgumentException(clazz.getName(), e);
		} catch (IllegalAccessException e) {
			throw new IllegalArgumentException(clazz.getName(), e);
		}
	}

	/**
	 * 用名为"name.属性"的参数填充destBean, 并以name登记为参数.
	 */
	public Object registerProperty(String name, Object destBean) {
		String prefix = name + ".";
		try {
			for (Iterator iter = request.getParameterMap().keySet().iterator(); iter.hasNext();) {
				String key = (String) iter.next();
				// With name "user", a parameter "user.address.city" sets the nested path
				// "address.city" on destBean from all of its values; paths rejected by
				// isSafePropertyPath are skipped without error.
				if (key.startsWith(prefix) && isSafePropertyPath(key.substring(prefix.length()))) {
					BeanUtils.setProperty(destBean, key.substring(prefix.length()), request.getParameterValues(key));
				}
			}
		} catch (Exception e) {
			throw new IllegalArgumentException(name, e);
		}
		set(name, destBean);
		return destBean;
	}

	/** 属性路径中不得含有class等类型相关的段 */
	private static boolean isSafePropertyPath(String path) {
		// Splitting on dots, brackets and parentheses turns "a[0].class" into "a", "0", "",
		// "class", and the last segment, compared without regard to case, rejects the path.
		String[] parts = path.split("[.\\[\\]()]");
		for (int i = 0; i < parts.length; i++) {
			String part = parts[i].trim();
			if (part.equalsIgnoreCase("class") || part.equalsIgnoreCase("classLoader")
					|| part.equalsIgnoreCase("declaringClass")) {
				return false;
			}
		}
		return true;
	}

	public ForwardInterceptorInvoker getForwardInterceptorInvoker() {
		return forwardInterceptorInvoker;
	}

	/** 附加到转发URL后的参数 */
	public void setAdditionalUrlParameters(String additionalUrlParameters) {
		this.additionalUrlParameters = additionalUrlParameters;
	}

	/**
	 * Returns the value set through setAdditionalUrlParameters.
	 */
	public String getAdditionalUrlParameter() {
		return additionalUrlParameters;
	}
}

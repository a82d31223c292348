/*
 * Reads shared objects kept as ServletContext attributes. It finds an OrganProvider under a given
 * or default attribute name, and a map that caches IPrinter instances by configuration key. On a
 * cache miss, findPrinter loads the class that SysConfiguration names under that key, builds it
 * through its no-argument constructor and stores it, so later calls for that key reuse the same
 * instance.
 */
package com.zennotec.summer.taglib.ui;

import com.zennotec.summer.support.organtree.OrganProvider;
import com.zennotec.summer.sys.SysConfiguration;
import com.zennotec.summer.taglib.ui.common.IPrinter;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletContext;
import javax.servlet.jsp.JspException;

import org.apache.commons.beanutils.ConstructorUtils;
import org.apache.commons.lang.ClassUtils;
import org.springframework.util.Assert;

/**
 * 
 * <p>
 * Utils用于从当前的上下文中获取组织机构树和打印器缓存
 * </p>
 */
public class WebContextUtils {
	public static OrganProvider getOrganProvider(ServletContext sc){
		return getOrganProvider(sc, OrganProvider.ROOT_ORGAN_PROVIDER_CONTEXT_ATTRIBUTE);
	}
	
	public static OrganProvider getOrganProvider(ServletContext sc,String attrName){
		Assert.notNull(sc, "ServletContext must not be null");
		Object attr = sc.getAttribute(attrName);
		// A missing attribute yields null, but an attribute of another type is an error.
		if (attr == null) {
			return null;
		}
		if (attr instanceof OrganProvider) {
			return (OrganProvider) attr;
		}
		throw new IllegalStateException(
				"Context attribute is not of type OrganProvider: " + attr);
	}
	
	public static Map getPrinterCache(ServletContext sc){
		Assert.notNull(sc, "ServletContext must not be null");
		Object attr = sc.getAttribute(IPrinter.PRINTER_CACHE_CONTEXT_ATTRIBUTE);
		if (attr == null) {
			// Double-checked creation locked on the context, so concurrent first callers share one
			// HashMap instead of each storing their own.
			synchronized (sc) {
				attr = sc.getAttribute(IPrinter.PRINTER_CACHE_CONTEXT_ATTRIBUTE);
				if (attr == null) {
					attr = new HashMap();
					sc.setAttribute(IPrinter.PRINTER_CACHE_CONTEXT_ATTRIBUTE,attr);
				}
			}
		}
		if (attr instanceof Map) {
			return (Map) attr;
		}
		throw new IllegalStateException(
				"Context attribute is not of type Map: " + attr);
	}

	@SuppressWarnings("unchecked")
	public static IPrinter findPrinter(ServletContext sc,String key) throws JspException{
		Map printerCache = getPrinterCache(sc);
		IPrinter printer;
		// The cache is a plain HashMap, so every read and write here happens under its lock.
		synchronized(printerCache){
			printer = (IPrinter)printerCache.get(key);
		}
		if(null!=printer){
			return printer;
		}else{
			try{
				synchronized(printerCache){
					// Checked again under the lock, since another thread may have stored a printer
					// after the first read.
					if((printer = (IPrinter)printerCache.get(key))!=null){
						return printer;
					}
					String clazzName = SysConfiguration.getInstance().getProperty(key);
					Class clazz = ClassUtils.getClass(clazzName);
					printer = (IPrinter) ConstructorUtils.invokeConstructor(clazz,null);
					printerCache.put(key, printer);
					return printer;
				}
			}catch(Exception e){
				// Any failure, such as a class that cannot be found or built, or one that is not
				// an IPrinter, surfaces as a JspException.
				throw new JspException(e);
			}
		}
	}
}

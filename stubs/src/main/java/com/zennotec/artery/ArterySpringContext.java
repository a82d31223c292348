package com.zennotec.artery;

import javax.servlet.ServletContext;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.WebApplicationContext;

/**
 * Stand-in for the Artery form engine (host program): the engine's Spring context. Declared as a
 * bean, it keeps the application context that created it.
 */
public class ArterySpringContext implements ApplicationContextAware {

	private static ApplicationContext context;

	public void setApplicationContext(ApplicationContext ctx) throws BeansException {
		context = ctx;
	}

	public static ServletContext getServletContext() {
		return context instanceof WebApplicationContext ? ((WebApplicationContext) context).getServletContext() : null;
	}

	public static Object getBean(String beanName) {
		return context.getBean(beanName);
	}

	/** null when there is no such bean. */
	public static Object findBean(String beanName) {
		return context != null && context.containsBean(beanName) ? context.getBean(beanName) : null;
	}
}

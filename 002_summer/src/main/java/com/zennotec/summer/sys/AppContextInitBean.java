/*
 * Spring creates this bean and calls the two Aware setters, which fill the inherited fields. It
 * then calls afterPropertiesSet, which publishes the bean as the AppContext for the current class
 * loader and initialises SysConfiguration.
 */
package com.zennotec.summer.sys;

import javax.servlet.ServletContext;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.web.context.ServletContextAware;

public class AppContextInitBean extends AppContext implements InitializingBean,ApplicationContextAware,ServletContextAware{

	public void afterPropertiesSet() throws Exception {
		AppContext.setInstance(this);
		SysConfiguration.getInstance().init();
	}

	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.springContext=applicationContext;
		
	}

	public void setServletContext(ServletContext servletContext) {
		// Per the servlet API, getRealPath can return null when the application is not deployed as
		// a directory, leaving webAppRealPath null.
		this.webAppRealPath=servletContext.getRealPath("/");
		
	}

}

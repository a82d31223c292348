/*
 * Servlet filter that lets a request continue down the filter chain only when the inherited
 * checkAccess approves it; otherwise the filter writes nothing more itself. init takes the
 * configuration index location from the configIndexFileLocation init parameter, trims it and
 * passes it to the inherited load, and destroy calls release. loadAccess hands each access-cfg
 * element to the loader registered under its type attribute.
 */
package com.zennotec.summer.security.access.filter;

import com.zennotec.summer.security.access.AccessCfgLoader;
import com.zennotec.summer.security.access.AccessControl;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.dom4j.Element;

/**
 * 资源访问过滤器
 */
public class ACFilter extends AccessControl implements Filter {
	public static final String CONFIG_INDEX_FILE_LOCATION = "configIndexFileLocation";

	protected ServletContext servletContext = null;
	protected String configIndexFileLocation = null;

	public void destroy() {
		release();
	}

	public void doFilter(ServletRequest req, ServletResponse rep,
			FilterChain chain) throws IOException, ServletException {
		HttpServletRequest request = (HttpServletRequest) req;
		HttpServletResponse response = (HttpServletResponse) rep;

		try {
			if (checkAccess(servletContext, request, response)) {
				chain.doFilter(request, response);
			}
		} catch (Throwable t) {
			Throwable rootT = t;
			while (rootT.getCause() != null) {
				rootT = rootT.getCause();
			}
			logger.error("unknown error", rootT);

			throw new ServletException(t);
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		servletContext = filterConfig.getServletContext();
		configIndexFileLocation = filterConfig
				.getInitParameter(CONFIG_INDEX_FILE_LOCATION);

		try {
			// A missing init parameter reaches load as null.
			if (configIndexFileLocation != null) {
				configIndexFileLocation = configIndexFileLocation.trim();
			}

			load(configIndexFileLocation);
		} catch (Exception e) {
			logger.error("", e);

			throw new ServletException(e);
		}
	}

	protected void loadAccess(Element elem) {
		// The path is absolute, so it is evaluated from the document root whatever element is
		// passed.
		List nodes = elem.selectNodes("/access-control/access-cfg");
		if (nodes.isEmpty()) {
			return;
		}

		Element elemAccessCfg = null;
		String accessType = null;
		AccessCfgLoader acsCfgLoader = null;
		Iterator iter = nodes.iterator();
		while (iter.hasNext()) {
			elemAccessCfg = (Element) iter.next();
			accessType = elemAccessCfg.attributeValue("type");
			acsCfgLoader = (AccessCfgLoader) mapAcsCfgLoader.get(accessType);
			// An unknown type is logged at error level, but only when warn logging is enabled, and
			// its element is skipped.
			if (acsCfgLoader == null) {
				if (logger.isWarnEnabled()) {
					logger.error(new StringBuilder().append("access type [")
							.append(accessType).append("] is not defined!")
							.toString());
				}

				continue;
			}

			acsCfgLoader.load(elemAccessCfg);
		}
	}
}

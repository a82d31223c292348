package com.zennotec.summer.web.multipart;

import com.zennotec.summer.web.servlet.SysLoaderServlet;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.beanutils.ConvertUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.util.Assert;
import org.springframework.web.multipart.MultipartHttpServletRequest;
import org.springframework.web.multipart.MultipartResolver;

/**
 * Filter实现<br>
 * 用于构造SummerHttpServletRequest
 */
public abstract class RequestWrapperFilter implements Filter {
	
    /** Logger available to subclasses */
    protected final Log logger = LogFactory.getLog(this.getClass());
    protected String[] excludeUrls = new String[0];
    protected final String EXCLUDE_URL = "excludeUrls";
    /** The filter configuration object we are associated with.  If
     * this value is null, this filter instance is not currently
     * configured. */
    private FilterConfig filterConfig;
    /**
     * init-param 配置文件中可以配置的参数
     * debug 为 true 时实时输出日志信息
     */
    protected boolean debug = false;
    
    /**
     * 初始化Filter
     */
    public final void init(final FilterConfig filterCfg) throws ServletException {
        Assert.notNull(filterCfg, "FilterConfig must not be null");
        if (logger.isDebugEnabled()) {
            logger.debug("Initializing filter '" + filterCfg.getFilterName() + "'");
        }
        this.filterConfig = filterCfg;
        String value = this.filterConfig.getInitParameter("debug");
        if (value != null) {
            Boolean bValue = (Boolean) ConvertUtils.convert(value, boolean.class);
            this.debug = (bValue != null) ? bValue.booleanValue() : false;
        }
        
        String exUrls = filterConfig.getInitParameter(EXCLUDE_URL);
        if (StringUtils.isNotBlank(exUrls)) {
        	excludeUrls = exUrls.split(",");
        }
        
        initFilter();
    }

    /**
     * Destroys this filter and its <code>FilterConfig</code> object.
     * Subclasses can override this method to release any resources
     * or state establish in their <code>init()</code> method, but
     * must ensure that <code>super.destroy()</code> is called.
     */
    public void destroy() {
        this.filterConfig = null;
    }

    protected abstract void initFilter() throws ServletException;
    
    /**
     * Return the filter configuration object for this filter instance.
     */
    public final FilterConfig getFilterConfig() {
        return this.filterConfig;
    }

    /**
     * Return the servlet context for the filter. Subclasses may use this as a
     * convenience method to access initialization parameters and Servlet API
     * functionality.
     */
    protected final ServletContext getServletContext() {
        return (this.filterConfig != null ? this.filterConfig.getServletContext() : null);
    }
    
    public final void doFilter(ServletRequest request, ServletResponse response, FilterChain filterChain)
            			throws IOException, ServletException {
    	HttpServletRequest processedRequest = (HttpServletRequest) request;
    	
    	String requri = processedRequest.getRequestURI();
    	if (requri.startsWith(processedRequest.getContextPath())) {
    		requri = requri.substring(processedRequest.getContextPath().length());
    	}
    	for (int i = 0; i < excludeUrls.length; i++) {
			String url = excludeUrls[i];
			if (requri.startsWith(url)) {
				logger.debug("exclude url : "+requri);
				filterChain.doFilter(request, response);
				return;
			}
		}
    	
    	SysLoaderServlet.setContextPath(processedRequest.getContextPath());
    	
        MultipartResolver multipartResolver = lookupMultipartResolver(processedRequest);
        if (multipartResolver.isMultipart(processedRequest)) {
            if (this.debug && logger.isDebugEnabled()) {
                logger.debug("Resolving multipart request [" + processedRequest.getRequestURI() + "] with MultipartFilter");
            }
            processedRequest = multipartResolver.resolveMultipart(processedRequest);
        }
        else {
            // A regular request...
            if (this.debug && logger.isDebugEnabled()) {
                logger.debug("Request [" + processedRequest.getRequestURI() + "] is not a multipart request");
            }
            processedRequest = new SummerHttpServletRequest(processedRequest);
        }

        try {
            doFilterInternal(processedRequest, (HttpServletResponse) response, filterChain);
        } finally {
            if (processedRequest instanceof MultipartHttpServletRequest) {
                multipartResolver.cleanupMultipart((MultipartHttpServletRequest) processedRequest);
            }
        }
    }
    
    protected abstract void doFilterInternal(HttpServletRequest request, HttpServletResponse response, FilterChain filterChain) throws ServletException, IOException;
    
    protected abstract MultipartResolver lookupMultipartResolver(HttpServletRequest request);
}

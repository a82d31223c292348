/*
 * Holds the access entries for one kind of protected resource, in a map keyed by each entry's key.
 * Subclasses decide how a request is recognised (match) and which key it maps to (getAccessKey).
 * getAccess joins the two: it asks the subclass for the request's key and looks it up among the
 * entries added through addAccess.
 */
package com.zennotec.summer.security.access;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * <p>Description: 安全配置类型对象</p>
 */

public abstract class AccessCfgType implements Serializable {

    protected Log logger = LogFactory.getLog(getClass());
    // 安全配置类型英文名
    private String name = null;
    
    protected Map accessMap = new HashMap();
    
    /**
     * 获取 安全配置类型名
     * 
     * @return 安全配置类型名
     */
    public String getName() {
        return this.name;
    }

    /**
     * 设定 安全配置类型名
     * 
     * @param name
     */
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * Rejects null entries and null keys, so getAccess with a null key finds nothing. A later
     * entry with the same key replaces the earlier one, and each added entry gets this type as its
     * owner.
     */
    public boolean addAccess(IAccess accessRes) {
        if (accessRes == null || accessRes.getKey() == null) 
            return false;
        
        accessRes.setType(this);
        accessMap.put(accessRes.getKey(), accessRes);
        return true;
    }

    public IAccess getAccessByKey(String accessKey) {
        return (IAccess)accessMap.get(accessKey);
    }
    
    public void clear() {
        accessMap.clear();
    }

    public IAccess getAccess(HttpServletRequest request, HttpServletResponse response) {
        String key = getAccessKey(request, response);
        return (IAccess)accessMap.get(key);
    }
    
    public abstract String getAccessKey(HttpServletRequest request, HttpServletResponse response);
    public abstract boolean match(HttpServletRequest request, HttpServletResponse response);
    
    public static String getRequestPath(HttpServletRequest request, HttpServletResponse response) {
        String contextPath = request.getContextPath();
        // Returns the path relative to the context path, with runs of slashes collapsed: context
        // /app and URI /app//a///b give //a///b, then /a/b. A context path of "/", or one equal to
        // the whole URI, gives "/".
        if (contextPath.equals("/") || contextPath.equals(request.getRequestURI()))
            return "/";
        
        String requestPath =  request.getRequestURI().substring(contextPath.length());
        if (requestPath.indexOf("//") != -1) {
            requestPath = requestPath.replaceAll("/+", "/");
        }
        return requestPath;
    }
    
}

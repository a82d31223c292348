/*
 * Looks up the access entry that a handler stored on the current request under
 * CacheAccessHandler.REQUEST_ATTR_ACCESS and returns its map, reaching the request through
 * ParameterWrapper. One overload serves Ajax keys and the other serves route paths and actions.
 * Both log a warning and return null when nothing suitable is found.
 */
package com.zennotec.summer.security.access;

import com.zennotec.summer.security.access.ajax.AjaxAccess;
import com.zennotec.summer.security.access.hanlder.CacheAccessHandler;
import com.zennotec.summer.security.access.uri.RouteAccess;
import com.zennotec.summer.security.access.uri.URIAccess;
import com.zennotec.summer.web.action.ParameterWrapper;

import java.io.Serializable;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Configuration implements Serializable{
	private static final long	serialVersionUID	= 2836985883606508587L;
	private static final Log	log					= LogFactory.getLog(Configuration.class);

	public static final String NO_RIGHT_KEY = "summer_noright";//无权限页面
	public static final String OWN_RIGHT_KEY = "summer_own_right"; //存放当前用户权限的key的名字
	
	@SuppressWarnings("rawtypes")
	public Map existControl(String key){
		HttpServletRequest request = ParameterWrapper.getWrapper().getRequest();
		Object obj = request.getAttribute(CacheAccessHandler.REQUEST_ATTR_ACCESS);
		// Anything other than an AjaxAccess, including no attribute at all, gives null; the key is
		// used only in the warning.
		if(!(obj instanceof AjaxAccess)){
			log.warn("Not found access control configuration for key :" + key);
			return null;
		}
		return ((Access)obj).getMap();
	}
	

	@SuppressWarnings("rawtypes")
	public Map existControl(String path, String action){
		HttpServletRequest request = ParameterWrapper.getWrapper().getRequest();
		Object obj = request.getAttribute(CacheAccessHandler.REQUEST_ATTR_ACCESS);
		URIAccess acs = null;
		// For a RouteAccess the action must resolve to a URIAccess; any other attribute type, or
		// an unknown action, gives null.
		if(obj instanceof RouteAccess){
			acs = ((RouteAccess)obj).findRouteAccess(action);
		}
		if(acs == null){
			log.warn("Not found access control configuration for action :" + path+","+action);
			return null;
		}
		return ((Access)obj).getMap();
	}
}

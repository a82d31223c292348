/*
 * Checks a user's rights for URI/action and ajax requests, after finding whether login is required
 * at all. handleAccess dispatches on the access config type. handleURIAccess combines the outer
 * entry's right with that of a route-selected sub-entry. hasRight maps special right values and
 * passes the rest to UserAuthorization. Denials use the inherited handlers with
 * "error.access.noright": a forward for forwardable URI types, an XML body for ajax. The
 * noRightForward property is another name for the inherited exceptionForward.
 */
package com.zennotec.summer.security.access.hanlder;

import com.zennotec.summer.exception.AppException;
import com.zennotec.summer.security.access.HandlerContext;
import com.zennotec.summer.security.access.IAccess;
import com.zennotec.summer.security.access.ajax.AjaxAccess;
import com.zennotec.summer.security.access.ajax.AjaxAccessCfgType;
import com.zennotec.summer.security.access.uri.RouteAccess;
import com.zennotec.summer.security.access.uri.URIAccess;
import com.zennotec.summer.security.access.uri.URIAccessCfgType;
import com.zennotec.summer.security.auth.UserAuthorization;

import javax.servlet.http.HttpServletRequest;

/**
 * 权限检查Handler
 * 
 */
public class RightHandler extends AbstractExceptionHandler {

	/**
	 * Result used when no right is configured, and also when the request matched no access entry.
	 */
	protected boolean noRightCfgAccessible = true;

	public boolean isNoRightCfgAccessible() {
		return noRightCfgAccessible;
	}

	public void setNoRightCfgAccessible(boolean noRightCfgAccessible) {
		this.noRightCfgAccessible = noRightCfgAccessible;
	}

	public String getNoRightForward() {
		return getExceptionForward();
	}

	public void setNoRightForward(String noRightForward) {
		setExceptionForward(noRightForward);
	}

	protected boolean handleAccess(HandlerContext context)
			throws Exception {

		// Stays the result when no access entry matched, since the type branches only check when
		// one exists.
		boolean accessible = noRightCfgAccessible;
		IAccess acs = context.getAccess();
		//当前为uri/action的情况下
		if (context.getAccessCfgType() instanceof URIAccessCfgType) {
			if (acs != null) {
				accessible = handleURIAccess(context, (URIAccess) acs);
			}
		} else if (context.getAccessCfgType() instanceof AjaxAccessCfgType) {
			if (acs != null) {
				accessible = handleAjaxAccess(context, (AjaxAccess) acs);
			}
		} else {
			// Requests of any other config type are always accessible.
			accessible = true;
		}

		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuffer().append("request=[").append(context.getAccessKey()).append("],accessible=").append(accessible).toString());
		}

		context.setAccessible(accessible);
		return accessible;
	}

	/**
	 * @param context
	 * @param uriAcs
	 * @throws Exception 
	 */
	protected boolean handleURIAccess(HandlerContext context, URIAccess uriAcs) throws Exception {
		boolean hasRight = false;
		// Unlike LogonHandler, an unset requireLogin means required here. When login is not
		// required, rights are not checked at all.
		boolean requireLoin = uriAcs.getRequireLogin() == null?true:uriAcs.getRequireLogin();
		// 判断是否为带路由的URI
		if (uriAcs instanceof RouteAccess) {
			RouteAccess routeAcs = (RouteAccess) uriAcs;
			URIAccess routePathAcs = null;
			// 不为默认路由
			if (null != routeAcs.getRoute()) {
				String routeKey = (String) evaluate(
						 routeAcs.getRoute(),
						 String.class, context.getRequest());
				routePathAcs = routeAcs.findRouteAccess(routeKey);
			}
			
			// A route sub-entry's requireLogin overrides the outer entry's.
			if(routePathAcs!=null && routePathAcs.getRequireLogin()!=null) {
				requireLoin = routePathAcs.getRequireLogin();
			}
			//当前配置要求登录情况下，检查是否有权限
			if(!requireLoin) {
				return true;
			}
			
			// With no outer right, only the sub-entry's right counts, or the noRightCfgAccessible
			// result when neither applies. With an outer right, the user needs it, and also the
			// sub-entry's right when that is set. For example, outer "A" and route "B" require
			// both.
			if (null==routeAcs.getRight()) {
				if (null == routePathAcs) {
					hasRight = hasRight(context.getRequest(), null);
				} else {
					hasRight = hasRight(context.getRequest(), routePathAcs.getRight());
				}
			}else{
				hasRight = hasRight(context.getRequest(), routeAcs.getRight());
				if(hasRight && routePathAcs!=null && routePathAcs.getRight()!=null) {
					hasRight = hasRight(context.getRequest(), routePathAcs.getRight());
				}
			}
		} else {
			if(!requireLoin) {
				return true;
			}
			hasRight = hasRight(context.getRequest(), uriAcs.getRight());
		}
		if (hasRight) {
			return true;
		}
		
		// 仅在为null或者允许forward的情况下执行forwardURL
		if (null == uriAcs	|| ((URIAccessCfgType) uriAcs.getType()).isForwardable())
		{
			// Forwards to the no-right target and can throw. A non-forwardable type returns false
			// with no response written.
			handleActionException(
					context, new com.zennotec.summer.exception.AppException("error.access.noright"));
		}
		return false;
	}

	/**
	 * @param context
	 * @param acs
	 */
	protected boolean handleAjaxAccess(HandlerContext context, AjaxAccess acs) {
		// Here too an unset requireLogin counts as required, and a non-required call skips the
		// right check.
		boolean requireLoin = acs.getRequireLogin() == null?true:acs.getRequireLogin();
		if(!requireLoin) {
			return true;
		}
		if (hasRight(context.getRequest(), acs.getRight())) {
			return true;
		}
		
		// Writes the XML denial body, since the exception passed is an AppException.
		handleAjaxException(context, new AppException("error.access.noright"));
		
		return false;
	}

	/**
	 * "summer_noright" always denies and "summer_own_right" always grants. A null right falls back
	 * to noRightCfgAccessible.
	 */
	protected boolean hasRight(HttpServletRequest request, String right) {
		if (right == null) {
			// 作为不存在权限配置是否可访问的标准
			return noRightCfgAccessible;
		}else if("summer_noright".equals(right)) {
			//无权限配置判断为无权限
			return false;
		}else if("summer_own_right".equals(right)) {
			//有任何权限都能访问
			return true;
		}
		// Any other value is treated as a right expression and evaluated against the request.
		return UserAuthorization.checkRightByRightExpress(request, right);
	}

}

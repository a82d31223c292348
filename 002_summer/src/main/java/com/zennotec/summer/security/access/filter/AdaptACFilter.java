/*
 * Filter that also reads the older access-config format. A document whose root matches
 * access-control goes to the parent's loader; otherwise each access-config/item element is
 * converted on its own. Items of type action, in any case, go to the configuration type of the
 * loader registered as uri, and ajax items go to the one registered as ajax. Each item becomes
 * access objects whose bean properties come from its attributes.
 */
package com.zennotec.summer.security.access.filter;

import com.zennotec.summer.security.access.AccessCfgLoader;
import com.zennotec.summer.security.access.AccessCfgType;
import com.zennotec.summer.security.access.ajax.AjaxAccess;
import com.zennotec.summer.security.access.uri.RouteAccess;
import com.zennotec.summer.security.access.uri.URIAccess;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.dom4j.Element;

/**
 * adapt access control filter for old version
 */
@SuppressWarnings("unchecked")
public class AdaptACFilter extends ACFilter {
	public static final String XPATH_ROOT_OLD = "/access-config";
	public static final String XPATH_ACCESS_ITEM = XPATH_ROOT_OLD + "/item";

	protected void loadAccess(Element elem) {
		if (elem.matches("/access-control")) {
			super.loadAccess(elem);
			return;
		}

		List nodes = elem.selectNodes(XPATH_ACCESS_ITEM);
		if (nodes.isEmpty()) {
			return;
		}

		Iterator iter = nodes.iterator();
		while (iter.hasNext()) {
			loadItem((Element) iter.next());
		}
	}

	/**
	 * 分析权限配置文件的一个描述项
	 * 
	 */
	protected void loadItem(Element elemItem) {
		AccessCfgLoader acsCfgLoader = null;
		String accessType = elemItem.attributeValue("type");

		// Types other than action and ajax leave acsCfgLoader null, so they reach the same error
		// log as a known type with no registered loader.
		if ("action".equalsIgnoreCase(accessType)) {
			acsCfgLoader = (AccessCfgLoader) mapAcsCfgLoader.get("uri");
			if (acsCfgLoader != null) {
				loadItemAction(acsCfgLoader.getAcsCfgType(), elemItem);
			}
		} else if ("ajax".equalsIgnoreCase(accessType)) {
			acsCfgLoader = (AccessCfgLoader) mapAcsCfgLoader.get("ajax");
			if (acsCfgLoader != null) {
				loadItemAjax(acsCfgLoader.getAcsCfgType(), elemItem);
			}
		}

		if (acsCfgLoader == null && logger.isWarnEnabled()) {
			logger.error(new StringBuilder().append("access type [")
					.append(accessType).append("] is not defined!").toString());
		}
	}

	@SuppressWarnings("unchecked")
	protected void loadItemAction(AccessCfgType acsCfgType, Element elemItem) {
		String accessKey = elemItem.attributeValue("path");

		// Actions sharing one path attribute collect under a single RouteAccess found by that path
		// as key; a newly made one gets route ${action}.
		RouteAccess access = (RouteAccess) acsCfgType.getAccessByKey(accessKey);
		if (access == null) {
			access = new RouteAccess();
			access.setKey(accessKey);
			access.setRoute("${action}");
		}

		Map properties = loadAttributes(elemItem);
		// The child's key is the action attribute: an item with path /user.do and action list adds
		// a URIAccess keyed list under the RouteAccess keyed /user.do.
		properties.put("key", properties.get("action"));
		try {
			URIAccess routePathAcs = new URIAccess();
			routePathAcs.setType(acsCfgType);
			// Set before populate, so a requireLogin entry in the attribute map would override it.
			routePathAcs.setRequireLogin(true);
			BeanUtils.populate(routePathAcs, properties);
			access.addRouteAccess(routePathAcs);

			acsCfgType.addAccess(access);
		} catch (IllegalAccessException e) {
			logger.error("", e);
			logger.error(elemItem.asXML());
		} catch (InvocationTargetException e) {
			logger.error("", e);
			logger.error(elemItem.asXML());
		} finally {
			properties.clear();
		}
	}

	@SuppressWarnings("unchecked")
	protected void loadItemAjax(AccessCfgType acsCfgType, Element elemItem) {
		Map properties = loadAttributes(elemItem);
		// The old logicClass attribute is copied to the logic property name.
		properties.put("logic", properties.get("logicClass"));
		try {
			AjaxAccess access = new AjaxAccess();
			access.setRequireLogin(true);
			BeanUtils.populate(access, properties);

			acsCfgType.addAccess(access);
		} catch (IllegalAccessException e) {
			logger.error("", e);
			logger.error(elemItem.asXML());
		} catch (InvocationTargetException e) {
			logger.error("", e);
			logger.error(elemItem.asXML());
		} finally {
			properties.clear();
		}
	}
}

/*
 * Builds RouteAccess objects from XML access elements, attaching one URIAccess for each nested
 * route element. An access whose key is already known to acsCfgType is reused and extended rather
 * than created again. Each route copies login and forward settings from its parent before its own
 * attributes are applied.
 */
package com.zennotec.summer.security.access.uri;

import com.zennotec.summer.security.access.AccessCfgLoader;
import com.zennotec.summer.security.access.IAccess;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.beanutils.BeanUtils;
import org.dom4j.Attribute;
import org.dom4j.Element;

public class RouteAccessCfgLoader extends AccessCfgLoader {
    public static final String ELEM_ROUTE = "route";

    protected IAccess loadAccess(Element elemAccess, Map defPropMap) {
        RouteAccess acs = (RouteAccess) this.acsCfgType
                .getAccessByKey(elemAccess.attributeValue("key"));
        if (acs == null) {
            // The cast holds because createAccess below returns a RouteAccess.
            acs = (RouteAccess) super.loadAccess(elemAccess, defPropMap);
            // When the base loader yields nothing, null is returned and load fails.
            if (acs == null) {
                return null;
            }
        }
        // 读取各路由节点的访问权限
        Iterator iter = elemAccess.elementIterator(ELEM_ROUTE);
        URIAccess routeAcs = null;
        while (iter.hasNext()) {
            routeAcs = new URIAccess();
            routeAcs.setType(this.acsCfgType);
            // Inherited values are set before loadRoutePathAccess, so requireLogin or forward
            // attributes on the route element override them.
            routeAcs.setRequireLogin(acs.getRequireLogin());
            routeAcs.setForward(acs.getForward());
            this.loadRoutePathAccess(routeAcs, (Element) iter.next());
            acs.addRouteAccess(routeAcs);
        }
        return acs;
    }

    /**
     * Copies every attribute of the element, by name, into a map and lets BeanUtils.populate set
     * the matching bean properties. Reflection errors are only logged, so the route access keeps
     * whatever properties were set before the failure.
     */
    protected void loadRoutePathAccess(IAccess routeAcs, Element elemRoute) {
        Map propMap = new HashMap();
        try {
            Iterator iter = elemRoute.attributeIterator();
            Attribute attr = null;
            while (iter.hasNext()) {
                attr = (Attribute) iter.next();
                propMap.put(attr.getName(), attr.getValue());
            }

            BeanUtils.populate(routeAcs, propMap);
        } catch (IllegalAccessException e) {
            this.logger.error(e);
        } catch (InvocationTargetException e) {
            this.logger.error(e);
        } finally {
            propMap.clear();
        }
    }

    @Override
    public IAccess createAccess() {
        return new RouteAccess();
    }

}

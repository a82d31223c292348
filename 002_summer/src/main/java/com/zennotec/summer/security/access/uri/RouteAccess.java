/*
 * Extends URIAccess with a dynamic route property and a map of per-route URIAccess entries, which
 * RouteAccessCfgLoader fills and findRouteAccess reads by key.
 */
package com.zennotec.summer.security.access.uri;

import java.util.HashMap;
import java.util.Map;

public class RouteAccess extends URIAccess {
    private static final long serialVersionUID = 3621095551391382114L;

    protected Map routeMap;

    public RouteAccess() {
        super();
        this.routeMap = new HashMap();
        // Registering route as a String property lets getRoute and setRoute use the generic get
        // and set.
        this.dynaClass.add("route", String.class);
    }

    public String getRoute() {
        return (String) get("route");
    }

    public void setRoute(String route) {
        set("route", route);
    }

    public void addRouteAccess(URIAccess routeAcs) {
        // An entry with an existing key replaces the old one; findRouteAccess returns null for
        // unknown keys.
        this.routeMap.put(routeAcs.getKey(), routeAcs);
    }

    public URIAccess findRouteAccess(String routeKey) {

        return (URIAccess) this.routeMap.get(routeKey);

    }
}

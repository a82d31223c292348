/*
 * Keeps an ordered list of DestinationRoute entries with unique keys, and looks them up, adds,
 * replaces and removes them by key.
 */
package com.zennotec.exchangeplatform.config.platform;

import com.zennotec.exchangeplatform.common.DestinationRoute;
import com.zennotec.exchangeplatform.config.exception.ConfigExistsException;
import com.zennotec.exchangeplatform.config.exception.ConfigNotExistsException;

import java.util.ArrayList;
import java.util.List;

/**
 * 目的地路径配置, 路径以 DestinationRoute.getKey() 为键
 */
public class DestRouteConfig extends AbstractConfig {

	private List<DestinationRoute> route = new ArrayList<DestinationRoute>();

	public List<DestinationRoute> getDestinationRouteList() {
		return route;
	}

	private DestinationRoute find(String key) {
		for (DestinationRoute r : route) {
			// Linear search by key equality; the first match wins.
			if (r.getKey().equals(key)) {
				return r;
			}
		}
		return null;
	}

	public DestinationRoute get(String key) throws ConfigNotExistsException {
		DestinationRoute r = find(key);
		if (r == null) {
			throw new ConfigNotExistsException("路径[" + key + "]不存在!");
		}
		return r;
	}

	public void add(DestinationRoute r) throws ConfigExistsException {
		if (find(r.getKey()) != null) {
			throw new ConfigExistsException("路径[" + r.getKey() + "]已存在!");
		}
		route.add(r);
	}

	public void update(String oldKey, DestinationRoute r) throws ConfigExistsException, ConfigNotExistsException {
		DestinationRoute old = get(oldKey);
		// Keeping the same key is allowed. Changing to a key another route holds is rejected
		// before anything changes.
		if (!oldKey.equals(r.getKey()) && find(r.getKey()) != null) {
			throw new ConfigExistsException("路径[" + r.getKey() + "]已存在!");
		}
		// Replaces in place, so the route keeps its position in the list and in the file.
		route.set(route.indexOf(old), r);
	}

	public void remove(String key) {
		// An unknown key passes null to List.remove instead of throwing.
		route.remove(find(key));
	}
}

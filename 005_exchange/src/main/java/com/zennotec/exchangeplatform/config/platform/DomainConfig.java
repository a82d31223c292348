/*
 * Keeps network segment entries unique by network identity. get throws when an identity is absent,
 * add rejects duplicates, update replaces in place, and remove drops an entry.
 */
package com.zennotec.exchangeplatform.config.platform;

import com.zennotec.exchangeplatform.common.networksegment.NetworkSegmentInfo;
import com.zennotec.exchangeplatform.config.exception.ConfigExistsException;
import com.zennotec.exchangeplatform.config.exception.ConfigNotExistsException;

import java.util.ArrayList;
import java.util.List;

/**
 * 网段(平台域)配置, 以 networkIdentity 为键
 */
public class DomainConfig extends AbstractConfig {

	/**
	 * Written as a networkSegment element holding one item per entry.
	 */
	private List<NetworkSegmentInfo> networkSegment = new ArrayList<NetworkSegmentInfo>();

	public List<NetworkSegmentInfo> getNetworSegmentkList() {
		return networkSegment;
	}

	private NetworkSegmentInfo find(String id) {
		for (NetworkSegmentInfo n : networkSegment) {
			if (n.getNetworkIdentity().equals(id)) {
				return n;
			}
		}
		return null;
	}

	public NetworkSegmentInfo get(String id) throws ConfigNotExistsException {
		NetworkSegmentInfo n = find(id);
		if (n == null) {
			throw new ConfigNotExistsException("网段[" + id + "]不存在!");
		}
		return n;
	}

	public void add(NetworkSegmentInfo nsi) throws ConfigExistsException {
		if (find(nsi.getNetworkIdentity()) != null) {
			throw new ConfigExistsException("网段[" + nsi.getNetworkIdentity() + "]已存在!");
		}
		networkSegment.add(nsi);
	}

	public void update(String oldId, NetworkSegmentInfo nsi) throws ConfigExistsException, ConfigNotExistsException {
		NetworkSegmentInfo old = get(oldId);
		// Moving to another entry's identity is refused. Keeping the same identity only swaps the
		// object.
		if (!oldId.equals(nsi.getNetworkIdentity()) && find(nsi.getNetworkIdentity()) != null) {
			throw new ConfigExistsException("网段[" + nsi.getNetworkIdentity() + "]已存在!");
		}
		// Example: with entries A and B, update of B with newB puts newB at index 1 and leaves A
		// untouched.
		networkSegment.set(networkSegment.indexOf(old), nsi);
	}

	public void remove(NetworkSegmentInfo nsi) {
		// Matching is by identity string, so any object with the same networkIdentity removes the
		// stored one.
		networkSegment.remove(find(nsi.getNetworkIdentity()));
	}
}

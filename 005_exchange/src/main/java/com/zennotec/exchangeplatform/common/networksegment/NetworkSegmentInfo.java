/*
 * One network segment's identity and dest, ordered by networkIdentity in natural string order.
 */
package com.zennotec.exchangeplatform.common.networksegment;

/**
 * 网段(平台域)信息, 以 networkIdentity 为键
 */
public class NetworkSegmentInfo implements Comparable<NetworkSegmentInfo> {
	private String networkIdentity;
	private String dest;

	public int compareTo(NetworkSegmentInfo o) {
		// Throws NullPointerException if either networkIdentity is null.
		return networkIdentity.compareTo(o.networkIdentity);
	}

	public String getNetworkIdentity() {
		return networkIdentity;
	}

	public void setNetworkIdentity(String networkIdentity) {
		this.networkIdentity = networkIdentity;
	}

	public String getDest() {
		return dest;
	}

	public void setDest(String dest) {
		this.dest = dest;
	}
}

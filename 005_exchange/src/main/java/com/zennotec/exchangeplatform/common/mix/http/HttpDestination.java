/*
 * HTTP variant of a destination that adds a context root, which synDest fills from the
 * sub-server's web root.
 */
package com.zennotec.exchangeplatform.common.mix.http;

import com.zennotec.exchangeplatform.common.mix.Destination;

public class HttpDestination extends Destination {
	private String contextRoot;

	public String getContextRoot() {
		return contextRoot;
	}

	public void setContextRoot(String contextRoot) {
		this.contextRoot = contextRoot;
	}
}

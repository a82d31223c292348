/*
 * Base class for the client actions. It holds the connection timeout and the overall timeout, both
 * starting at 0. Subclasses may preset them, and callers read or change them through the
 * accessors.
 */
package com.zennotec.summer.component.dataexchange.exchange.client.action;

import com.zennotec.summer.component.dataexchange.exchange.client.IAction;

public abstract class AbstractAction implements IAction {
	
	protected int connectionTimeout = 0;
	protected int timeout = 0;

	public int getConnectionTimeout() {
		return connectionTimeout;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setConnectionTimeout(int timeOut) {
		this.connectionTimeout = timeOut;
	}

	public void setTimeout(int timeOut) {
		this.timeout = timeOut;
	}

}

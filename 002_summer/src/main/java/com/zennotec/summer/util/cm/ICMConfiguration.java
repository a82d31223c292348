/*
 * Read-only connection settings: store name, login, connect string, pool limits and a timeout.
 */
package com.zennotec.summer.util.cm;

public interface ICMConfiguration {
	public String getDataStoreName();
	public String getUserName();
	public String getPassword();
	public String getConnectString();
	public int getMaxConnection();
	public String getMaxConnectionBehavior();
	public int getMaxFreeConnection();
	public int getTimeout();
}

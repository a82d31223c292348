/*
 * Two integer status codes: OK is 1 and ERROR is 0.
 */
package com.zennotec.summer.component.dataexchange.exchange.common;

public class Status {

	public static int OK = 1;
	public static int ERROR = 0;
}

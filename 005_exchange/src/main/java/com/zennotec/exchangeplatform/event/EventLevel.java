/*
 * Event severity; EventRunnable maps it to the log4j level ERROR, WARN or INFO.
 */
package com.zennotec.exchangeplatform.event;

public enum EventLevel {
	info, warning, error
}

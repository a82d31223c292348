/*
 * Declares no fields, so load sets nothing and update writes an empty root element.
 */
package com.zennotec.exchangeplatform.config.platform;

public class EPkeyConfig extends AbstractConfig {
}

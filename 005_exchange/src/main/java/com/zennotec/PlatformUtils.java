/*
 * Makes random identifiers: a random UUID as 32 hexadecimal characters with the hyphens removed.
 */
package com.zennotec;

import java.util.UUID;

public class PlatformUtils {

	public static String uuid() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}

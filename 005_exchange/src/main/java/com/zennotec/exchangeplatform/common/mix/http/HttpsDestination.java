/*
 * Marks the HTTPS entry; it adds no fields to HttpDestination.
 */
package com.zennotec.exchangeplatform.common.mix.http;

public class HttpsDestination extends HttpDestination {
}

/*
 * Transport modes for destinations and routes; auto is MixDestination's default.
 */
package com.zennotec.exchangeplatform.common;

/**
 * 目的地的传输方式
 */
public enum DestinationType {
	auto, ftp, http, https, offline, offline_1_x
}

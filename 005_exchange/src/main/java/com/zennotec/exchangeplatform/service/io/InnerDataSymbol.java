/*
 * Four reserved item names, each beginning with an underscore.
 */
package com.zennotec.exchangeplatform.service.io;

/**
 * 服务总线自身使用的数据项
 */
public enum InnerDataSymbol {
	_SERVICE, _CALLER_INFO, _SERVICE_INTERFACE, _AUTHENTICATION
}

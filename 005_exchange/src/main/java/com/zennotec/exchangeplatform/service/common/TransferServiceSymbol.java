/*
 * Single-constant enum naming the one service exchanged between platforms.
 */
package com.zennotec.exchangeplatform.service.common;

/**
 * 平台之间的服务: 数据或反馈到达
 */
public enum TransferServiceSymbol {
	transfer_data
}

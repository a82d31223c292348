package com.zennotec.transferplatform.disk;

/**
 * 介质类型: 光盘, U盘
 */
public enum DiskType {
	CD, FLASH
}

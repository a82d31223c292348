package com.zennotec.transferplatform.disk;

/**
 * 可移动介质(光盘, U盘): 根目录, 类型和读写处理
 */
public interface IDisk {

	String root();

	DiskType type();

	IDiskHandler handler();
}

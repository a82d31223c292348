/*
 * Transfer error codes 0 to 6 with their texts; getErrInfo indexes the text array by code.
 */
package com.zennotec.transferplatform.common;

/**
 * 传输错误码
 */
public class TransferErrorCode {
	public static final int SUCCESS = 0;
	public static final int DEST_NOT_EXISTS = 1;
	public static final int RECEIVER_NOT_EXISTS = 2;
	public static final int TRANSFER_FAILED = 3;
	public static final int TYPE_NOT_SUPPORTED = 4;
	public static final int TASK_NOT_EXISTS = 5;
	public static final int FILE_NOT_EXISTS = 6;

	private static final String[] INFOS = { "成功", "目的地不存在", "接收者不存在", "传输失败(无法连接目的地或目的地处理出错)",
			"目的地的传输方式不支持", "任务不存在", "文件不存在" };

	public static String getErrInfo(int code) {
		// Codes outside the array, e.g. -1 or 7, give an unknown-error text with the code in
		// brackets.
		return code >= 0 && code < INFOS.length ? INFOS[code] : "未知错误[" + code + "]";
	}
}

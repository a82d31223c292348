/*
 * Pairs callSession with revokeSession so that each ICM session obtained is handed back to the
 * factory.
 */
package com.zennotec.summer.util.cm;

import com.zennotec.summer.util.cm.exception.ICMException;

public interface ICMFactory {
	/**
	 * 初始化连接池, 在callSession之前调用
	 * @throws Exception 初始化失败
	 */
	public void init() throws Exception;

	public ICM callSession() throws ICMException;
	public void revokeSession(ICM cm) throws ICMException;
}

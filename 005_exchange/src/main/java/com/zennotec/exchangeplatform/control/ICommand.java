/*
 * One control action that works on the platform context and may throw.
 */
package com.zennotec.exchangeplatform.control;

import com.zennotec.PlatformContext;

/**
 * 控制命令
 */
public interface ICommand {

	void execute(PlatformContext context) throws Exception;
}

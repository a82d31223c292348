/*
 * Returns name, then a slash, then the raw c0-param0 value from the current ParameterWrapper.
 */
package com.zennotec.summer.example;

import com.zennotec.summer.web.action.ParameterWrapper;

/**
 * 示例应用经DWR远程调用的类: 读取DWR调用参数已放入的ParameterWrapper
 */
public class DwrCase {

	public String echo(String name) {
		return name + "/" + ParameterWrapper.getWrapper().get("c0-param0");
	}
}

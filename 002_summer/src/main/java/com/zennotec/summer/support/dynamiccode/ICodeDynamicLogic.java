/*
 * Declares one operation that loads tree code as a string.
 */
package com.zennotec.summer.support.dynamiccode;

public interface ICodeDynamicLogic {
	
	/**
	 * 加载树
	 */
	public abstract String loadCode();
}

/*
 * Shared global defaults: a data-info version and the XML encoding name.
 */
package com.zennotec.summer.component.dataexchange.core;

/**
 * 全局常量.
 */
public class Constant {

	public static String dataInfoVersion = "1.0";

	public static String xmlCode = "utf-8";
	
}

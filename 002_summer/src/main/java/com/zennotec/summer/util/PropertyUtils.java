package com.zennotec.summer.util;

/**
* <p>Title: PropertyUtils</p>
* <p>Description: 属性工具类</p>
*/
public final class PropertyUtils {
	/**
	 * 对字符串值转换为整型<br>
	 * @param  arg  字符串
	 * @param  def  默认值
	 * @return  整数
	 */
	public static int getInt(String arg, int def) {
		try {
			return Integer.parseInt(arg);
		} catch(Exception e) {
			return def;
		}
	}
	
	/**
	 * 对字符串值转换为布尔型<br>
	 * @param  arg  字符串
	 * @param  def  默认值
	 * @return  布尔值
	 */
	public static boolean getBoolean(String arg, boolean def) { 
		try {
			return Boolean.valueOf(arg).booleanValue();
		} catch(Exception e) {
			return def;
		}
	}
}

package com.zennotec.summer.util;

import java.io.Serializable;
import java.util.Locale;

/**
* <p>Title: IProperty</p>
* <p>Description: 属性接口</p>
*/
public interface IProperty extends Serializable {
	/**
	 * 获取属性的本地化信息
	 * @return 本地化信息
	 */
	public Locale getLocale();
	
	/**
	 * 设置本地化信息<br>
	 * @param  locale  属性的本地化信息
	 */
	public void setLocale(Locale locale);
	
	/**
	 * 获取属性<br>
	 * @param  sKey  键名
	 * @return  属性值
	 */
	public String getProperty(String sKey);
	
	public String getProperty(String sKey, Locale locale);
	
	/**
	 * 获取属性<br>
	 * @param  sKey  键名
	 * @param  objArg  参数值
	 * @param  locale  本地化信息
	 * @return  属性值
	 */
	public String getProperty(String sKey, Object objArg, Locale locale);
	
	public String getProperty(String sKey, Object[] objArg, Locale locale);
	
	/**
	 * 获取属性<br>
	 * @param  sKey  键名
	 * @return  属性值
	 */
	public int getIntProperty(String sKey);
	
	/**
	 * 获取属性<br>
	 * @param  sKey  键名
	 * @return  属性值
	 */
	public long getLongProperty(String sKey);
}

package com.zennotec.summer.support.normalcode;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 常用代码主编码接口（例如街道编码）
 */
public interface INormalCode extends Serializable {
	/**
	 * 获得主编码代号
	 * 
	 * @return 主编码代号
	 */
	public String getCode();

	/**
	 * 设置主编码代号
	 * 
	 * @param sCode
	 *           主编码代号
	 * 
	 */
	public void setCode(String sCode);

	/**
	 * 获得主编码名称
	 * 
	 * @return 主编码名称
	 */
	public String getName();

	/**
	 * 设置主编码名称
	 * 
	 * @param sName
	 *           主编码名称
	 */
	public void setName(String sName);

	/**
	 * 获得主编码的国标代号
	 * 
	 * @return 主编码的国标代号
	 */
	public String getGbCode();

	/**
	 * 设置主编码的国标代号
	 * 
	 * @param sGbCode
	 *           主编码的国标代号
	 */
	public void setGbCode(String sGbCode);

	/**
	 * 获得当前主编码版本是否有效
	 * 
	 * @return 当前主编码版本是否有效
	 */
	public boolean isValid();

	/**
	 * 设置当前主编码版本是否有效
	 * 
	 * @param blValid
	 *           当前主编码版本是否有效
	 */
	public void setValid(boolean blValid);

	/**
	 * 获得主编码的多显示信息使用的分隔符（例如：~@~）
	 * 
	 * @return 主编码的多显示信息使用的分隔符
	 */
	public String getSeparator();

	/**
	 * 设置主编码的多显示信息使用的分隔符
	 * 
	 * @param iSeparator
	 *           主编码的多显示信息使用的分隔符
	 */
	public void setSeparator(String iSeparator);

	/**
	 * 获得当前主编码对应的所有子编码集合
	 * 
	 * @return 当前主编码对应的所有子编码集合
	 */
	public HashMap getSubCodes();

	/**
	 * 添加主编号对应的子编码
	 * 
	 * @param itemSubCode
	 *           子编码
	 */
	public void addSubCode(INormalSubCode itemSubCode);
}

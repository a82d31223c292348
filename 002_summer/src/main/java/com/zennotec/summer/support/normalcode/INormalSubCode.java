package com.zennotec.summer.support.normalcode;

/**
 * Sub-codes are attached to main codes by a case-insensitive comparison of getMainCode. Level info
 * is a dot-separated path whose parent is the text before the last dot, so "1.2.3" has parent
 * "1.2". getOrder sorts ascending. BitCodeUtil requires getSubCode to parse as a decimal integer.
 */
public interface INormalSubCode {
	/**
	 * 获得主编码代号
	 * 
	 * @return 主编码代号
	 */
	public String getMainCode();

	/**
	 * 设置主编码代号
	 * 
	 * @param sMainCode
	 *           主编码代号
	 */
	public void setMainCode(String sMainCode);

	/**
	 * 获得子编码代号
	 * 
	 * @return 子编码代号
	 */
	public String getSubCode();

	/**
	 * 设置子编码代号
	 * 
	 * @param sSubCode
	 *           子编码代号
	 */
	public void setSubCode(String sSubCode);

	/**
	 * 获得子编码名称
	 * 
	 * @return 子编码名称
	 */
	public String getName();

	/**
	 * 设置子编码名称
	 * 
	 * @param sName
	 *           子编码名称
	 */
	public void setName(String sName);

	/**
	 * 获得子编码层次信息
	 * 
	 * @return 子编码层次信息
	 */
	public String getLevelInfo();

	/**
	 * 设置子编码层次信息
	 * 
	 * @param sLevelInfo
	 *           子编码层次信息
	 */
	public void setLevelInfo(String sLevelInfo);

	/**
	 * 获得父编码代号
	 * 
	 * @return 父编码代号
	 */
	public String getParentCode();

	/**
	 * 设置父编码代号
	 * 
	 * @param sParentCode
	 *           父编码代号
	 */
	public void setParentCode(String sParentCode);

	/**
	 * 获得使用国标代号
	 * 
	 * @return 使用国标代号
	 */
	public String getGbCode();

	/**
	 * 设置使用国标代号
	 * 
	 * @param sGbCode
	 *           使用国标代号
	 */
	public void setGbCode(String sGbCode);

	/**
	 * 获得是否继续维护此子编码
	 * <ul>
	 * <li>0 维护</li>
	 * <li>未维护</li>
	 * </ul>
	 * 
	 * @return 是否继续维护此子编码
	 */
	public int getMaintain();

	/**
	 * 设置是否继续维护此子编码
	 * <ul>
	 * <li>0 维护</li>
	 * <li>未维护</li>
	 * </ul>
	 * 
	 * @param iMaintain
	 *           是否继续维护此子编码
	 */
	public void setMaintain(int iMaintain);

	/**
	 * 获得排列编号
	 * 
	 * @return 排列编号
	 */
	public int getOrder();

	/**
	 * 设置排列编号
	 * 
	 * @param iOrder
	 *           排列编号
	 */
	public void setOrder(int iOrder);

	/**
	 * 获得是否有效
	 * 
	 * @return 是否有效
	 */
	public boolean getValid();

	/**
	 * 设置是否有效
	 * 
	 * @param blIsValid
	 *           是否有效
	 */
	public void setValid(boolean blIsValid);

	/**
	 * 其他信息，定制使用
	 */
	public String getOtherParameter(String iParameter);

	public String getMemo();

	public void setMemo(String memo);

	/**
	 * 返回是否有下级编码。
	 */
	public boolean hasChild();

	/**
	 * 设置是否有下级编码。
	 */
	public void setHasChild(boolean hasChild);
}

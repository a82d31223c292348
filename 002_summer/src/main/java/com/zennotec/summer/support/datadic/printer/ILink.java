package com.zennotec.summer.support.datadic.printer;

import java.util.Map;

public interface ILink {
	
	/**
	 * Returns an ILink; whether it is a new object or this one is left to the implementation.
	 */
	public ILink instance();

	/**
	 * 设置键值
	 *
	 * @param key 键值
	 */
	public void setKey(String key);
	/**
	 * 获取键值
	 *
	 * @return 键值
	 */
	public String getKey();
	/**
	 * 设置主要URL
	 *
	 * @param mainURL 主要URL
	 */
	public void setMainURL(String mainURL);
	/**
	 * 获取主要URL
	 *
	 * @return 主要URL
	 */
	public String getMainURL();
	/**
	 * 设置链接名称
	 *
	 * @param shownName 链接名称
	 */
	public void setShownName(String shownName);
	/**
	 * 获取链接名称
	 *
	 * @return 链接名称
	 */
	public String getShownName();
	/**
	 * 设置链接的父窗口URL
	 *
	 * @param parURL 链接的父窗口URL
	 */
	public void setParURL(String parURL);
	/**
	 * 获取链接的父窗口URL
	 *
	 * @return 链接的父窗口URL
	 */
	public String getParURL();
	/**
	 * 设置OnClick事件
	 *
	 * @param onClick OnClick事件
	 */
	public void setOnClick(String onClick);
	/**
	 * 获取OnClick事件
	 *
	 * @return OnClick事件
	 */
	public String getOnClick();
	/**
	 * 设置blank属性
	 *
	 * @param blank
	 */
	public void setBlank(boolean blank);

	/**
	 * 获取blank属性
	 *
	 * @return blank属性
	 */
	public boolean isBlank();
	/**
	 * 获取CSS样式
	 *
	 * @return CSS样式
	 */
	public String getCss();
	/**
	 * 设置CSS样式
	 *
	 * @param css CSS样式
	 */
	public void setCss(String css);
	/**
	 * 获取链接使用的图片键值
	 *
	 * @return img.text.*中的后缀*
	 */
	public String getImgKey();
	/**
	 * 设置链接使用的图片键值
	 *
	 * @param imgKey img.text.*中的后缀*
	 */
	public void setImgKey(String imgKey);
	/**
	 * 设置链接使用的属性：TARGET
	 * 为了保持兼容,如果设置了iBlank,此函数设置的TARGET属性将失效
	 * @param target
	 */
	public void setTarget(String target);
	/**
	 * 获取链接使用的属性：TARGET
	 * @return 0:not target; 1:blank; other
	 */
	public String getTarget();

	/**
	 * A plain flag with no documented meaning at this level.
	 */
	public boolean isCommon();

	public void setCommon(boolean common);

	/**
	 * The hidden map is a raw Map, so key and value types are fixed only by the implementation and
	 * its callers.
	 */
	public void setHiddenMap(Map hiddenMap);

	public Map getHiddenMap();

}

/*
 * Fills a child link tag's ILink from the link tag's own attributes, falling back to this parent's
 * attributes, then stores the link back on the tag.
 */
package com.zennotec.summer.web.taglib.html;

import com.zennotec.summer.support.datadic.printer.ILink;

import java.util.Map;

/**
 *所有具有将自己作为父标签的标签实现ILinkParent接口
 *
 *增加基类，统一该类型所有标签执行操作，可扩充
 *
 */
public abstract class BaseLinkParentTag extends BaseDataTag implements ILinkParent{
	public void  initLink(LinkParTag tagLink) throws Exception{
		ILink link 	= tagLink.getLinkObject();
		if (tagLink.getMainUrl() == null) {
		        //如果标签上没有指定,直接取主页形式上的mainURL
			link.setMainURL(getMainUrl());
		}
			//标题,首先以KEY名显示
			link.setShownName(getMessage(link.getKey()));
		// The shown name defaults to the message for the link's key and is replaced by the bean
		// named propShowName, or else by the message for keyShowName.
		if (tagLink.getPropShowName() != null) {
				link.setShownName((String)getBean(tagLink.getPropShowName()));
			} else if (tagLink.getKeyShowName() != null) {
				link.setShownName(getMessage(tagLink.getKeyShowName()));
			}
			//隐藏域
			if (getPropHiddenMap() != null || tagLink.getPropHiddenMap() != null ) {
				// The link tag's hidden map name wins over the parent's.
				if (tagLink.getPropHiddenMap()!= null) {
					link.setHiddenMap((Map)getBean(tagLink.getPropHiddenMap()));
				} else {
					link.setHiddenMap(getHiddenMap());
				}
			}
			//参数
			if (tagLink.getParamName() != null) {
				// For paramName id, no paramValue and paramProperty pid with request pid=5, the
				// part is id=5; an existing parURL a=1 becomes a=1&id=5.
				String sParamURL = tagLink.getParamName() + "=";

					//参数值依次取自paramValue、paramProperty对应的请求参数或paramName对应的请求参数
				if ( tagLink.getParamValue() != null ) {
					sParamURL += tagLink.getParamValue();
				} else	if (tagLink.getParamProperty() != null) {
					sParamURL += getString(tagLink.getParamProperty());
				} else {
					sParamURL += getString(tagLink.getParamName());
				}
				if (link.getParURL() == null) {
					link.setParURL(sParamURL);
				} else {
					link.setParURL(link.getParURL() + "&" + sParamURL);
				}
			}
			tagLink.setLinkObject(link);
	}
}

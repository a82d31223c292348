package com.zennotec.summer.web.taglib.html;

/**
 *可作为链接父标签的标签实现此接口
 *
 */
public interface ILinkParent {
	//由link父标签设置需加入的链接
	public void setLinkPar(LinkParTag tagLink) throws Exception;
}

package com.zennotec.summer.web.taglib;

import javax.servlet.jsp.tagext.TagSupport;

/**
 * 插入标签输出前拦截器;
 */
public interface ITagInteceptor {
	/**
	 * 输出拦截器,当标签自身在输出内容去代目的设备之前,须被调用的公共接口方法;
	 * @param outBuf 本标签经过其业务本来输出的内容;
	 * @param tag 本标签;
	 */
	void output(StringBuffer outBuf,TagSupport tag);
}

package com.zennotec.summer.support.datadic.filter;

import com.zennotec.summer.support.normalcode.INormalSubCode;

/**  
 * 普通代码过滤器
 */
public interface INormalCodeFilter {		
	/**
	 * 判断是否是有效的
	 * @param code 预处理代码
	 * @param filterObj 过滤对象
	 * @param filterFlag 过滤命中与否标志
	 * @return 是否是有效的
	 */	
	public boolean isValid(INormalSubCode code, Object filterObj, boolean filterFlag);
}

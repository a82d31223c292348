/*
 * Decides whether a sub-code passes a list of code strings, keeping that list as a map after the
 * first call.
 */
package com.zennotec.summer.support.datadic.filter;

import com.zennotec.summer.support.normalcode.INormalSubCode;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultNormalCodeFilter implements INormalCodeFilter {

	Map mapFilter = null;	
	/**
	 * The map is built from obj only on the first call, so later calls reuse it whatever obj they
	 * pass; res is true when the sub-code is absent from the list, and a false filterFlag inverts
	 * it.
	 */
	public boolean isValid(INormalSubCode code,Object obj, boolean filterFlag) {
		//将过滤条件转换为MAP结果
		if (null == mapFilter) { 
			mapFilter = initMapFilter((List)obj);
		}
		
		boolean res=false;
		if (null==mapFilter.get(code.getSubCode())) {
			res = true;
		} else {
			res = false;
		}
		
		//过滤命中
		if (filterFlag) {
			return res;
		}
		
		//非过滤命中
		return !res;
	}
	
	private Map initMapFilter(List lstFilter){
		Map map=new HashMap();
		int size = lstFilter.size();
		for (int i = 0; i < size; i++) {
			String sCode = (String) lstFilter.get(i);
			map.put(sCode, "");
		}
		return map;
	}

}

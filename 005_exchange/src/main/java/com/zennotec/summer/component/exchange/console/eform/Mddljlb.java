/*
 * Backs a console list of destination routes for one platform, chosen by the "platformkey"
 * parameter. ds_rs1 fetches the routes from DestRouteConfig, sorts them by their natural order and
 * passes them through filter, which applies the grid's "from" and "to" text filters. The other
 * methods supply option lists for grid columns as {label, value} pairs, or delete a route by its
 * key and then save and reload the config.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IFilterInfo;
import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.dataset.domain.impl.StringFilterInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.common.DestinationRoute;
import com.zennotec.exchangeplatform.common.DestinationType;
import com.zennotec.exchangeplatform.config.platform.DestRouteConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class Mddljlb extends LogicClass{
	
	public Object ds_rs1(IQueryInfo qp){
		String key = getParamString("platformkey");
		DestRouteConfig config = EPConfigUtils.getDestRouteConfig(key);
		if(config != null){
			List<DestinationRoute> list = config.getDestinationRouteList();
			// Collections.sort uses DestinationRoute's own ordering and sorts the list returned by
			// getDestinationRouteList in place.
			Collections.sort(list);
			List<DestinationRoute> result = filter(list, qp);
			return result;
		}
		// If no config exists for the platform key, the grid receives null rather than an empty
		// list.
		return null;
	}
	
	
	private List<DestinationRoute> filter(List<DestinationRoute>list, IQueryInfo qp){
		List<DestinationRoute> resultList = new ArrayList<DestinationRoute>();
		IFilterInfo[] d = qp.getFilterColumns();
		String from = null;
		String to = null;
		// When there are no filter columns at all, the sorted input list itself is returned, not a
		// new list.
		if(d==null) return list;
		// Only string filters on the columns "from" and "to" are read, and other columns are
		// ignored. If the same column appears twice, the later filter wins.
		for(IFilterInfo ifi : d){
			if(ifi instanceof StringFilterInfo){
				StringFilterInfo f = (StringFilterInfo)ifi;
				if("from".equals(f.getColumn())){
					from = f.getFilterStr();
				}else if("to".equals(f.getColumn())){
					to = f.getFilterStr();
				}
			}
		}
		
		// A route is kept when each non-blank filter is a case-sensitive substring of the matching
		// field. A blank or absent filter lets every route through. For example, from="bj" keeps a
		// route whose from is "bj-01" and drops one whose from is "sh-01".
		for(DestinationRoute dr : list){
			boolean isFromOk = false;
			if(StringUtils.isNotBlank(from)){
				if(dr.getFrom().contains(from)){
					isFromOk = true;
				}else{
					isFromOk = false;
				}
			}else{
				isFromOk = true;
			}
			
			boolean isToOk = false;
			if(StringUtils.isNotBlank(to)){
				if(dr.getTo().contains(to)){
					isToOk = true;
				}else{
					isToOk = false;
				}
			}else{
				isToOk = true;
			}
			
			if(isFromOk && isToOk){
				resultList.add(dr);
			}
		}
		return resultList;
	}

	/**
	 * Three identical yes/no option lists for boolean columns. Each pair is {label, value}, with
	 * the values "true" and "false".
	 */
	public List columnStringbf49c_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"是", "true"});
		list.add(new String[]{"否", "false"});
		return list;
	}

	public List columnCode8ec5f_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"是", "true"});
		list.add(new String[]{"否", "false"});
		return list;
	}

	public List columnString912fd_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"是", "true"});
		list.add(new String[]{"否", "false"});
		return list;
	}

	public Object btnDeleteRoute_onClickServer(Item item){
		Map<String,String> result = new HashMap<String, String>();
		String routeKey = getParamString("key");
		String key = getParamString("platformkey");
		DestRouteConfig config = EPConfigUtils.getDestRouteConfig(key);
		
		try{
			// If no config exists for the platform key, nothing is removed and the reply is an
			// empty map with neither ok nor msg set.
			if(config!=null){
				config.remove(routeKey);
				config.update();
				config.load();
				
				result.put("ok", "true");
				result.put("msg", "删除路径信息成功！");
			}
		}catch(Exception e){
			e.printStackTrace();
			result.put("msg", "删除路径信息异常！");
			result.put("ok", "false");
		}
		
		return result;
	}

	/**
	 * Offers the transport-type choices. Each stored value is the toString() of a DestinationType
	 * constant, so the values follow the enum and only the labels are fixed here.
	 */
	public List columnCode032c1_dynamicData(Item item){
		List<String[]> list = new ArrayList<String[]>();
		list.add(new String[]{"自动选择", DestinationType.auto.toString()});
		list.add(new String[]{"FTP传输", DestinationType.ftp.toString()});
		list.add(new String[]{"HTTP传输", DestinationType.http.toString()});
		list.add(new String[]{"HTTPS传输加密", DestinationType.https.toString()});
		list.add(new String[]{"离线传输", DestinationType.offline.toString()});
		list.add(new String[]{"离线传输[兼容1.X版本]", DestinationType.offline_1_x.toString()});
		return list;
	}
}

/*
 * Serves a console form that edits the destination routes of one exchange platform, chosen by the
 * "platformkey" request parameter and resolved through EPConfigUtils into a DestRouteConfig or
 * DestConfig. ds_rs1 supplies the route being edited, or a blank one whose order follows the
 * existing routes. The save and update handlers change the config, then call update() and load(),
 * and answer with a map holding "ok" and "msg". The remaining methods feed option lists to the
 * form: fixed yes/no pairs, transfer types, and destination names sorted by their order.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.util.ParamUtil;
import com.zennotec.exchangeplatform.common.DestinationRoute;
import com.zennotec.exchangeplatform.common.DestinationType;
import com.zennotec.exchangeplatform.common.mix.MixDestination;
import com.zennotec.exchangeplatform.config.exception.ConfigExistsException;
import com.zennotec.exchangeplatform.config.exception.ConfigNotExistsException;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.config.platform.DestRouteConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Mddljxx extends LogicClass {
    public Mddljxx() {}
    
    /**
     * Returns label/value pairs whose values are the strings "true" and "false", not booleans; the
     * next two methods return the same list.
     */
    public Object faCodeeb1bc_dynamicData(Item item) {
    	List<String[]> list = new ArrayList<String[]>();
    	list.add(new String[]{"是","true"});
    	list.add(new String[]{"否","false"});
		return list;
    }

    public Object faCodee978c_dynamicData(Item item) {
    	List<String[]> list = new ArrayList<String[]>();
    	list.add(new String[]{"是","true"});
    	list.add(new String[]{"否","false"});
		return list;
    }

    public Object faCode784a7_dynamicData(Item item) {
    	List<String[]> list = new ArrayList<String[]>();
    	list.add(new String[]{"是","true"});
    	list.add(new String[]{"否","false"});
		return list;
    }

    /**
     * Builds a DestinationRoute from the request via ParamUtil.getPojo and appends it to the
     * platform's route config. A ConfigExistsException has its own message sent back. Any other
     * exception, or a key with no route config, gives the fixed failure message with ok set to
     * "false".
     */
    public Object btnSaveRoute_onClickServer(Item item) {
    	Map<String, String> result = new HashMap<String, String>();
    	DestinationRoute route = (DestinationRoute)ParamUtil.getPojo(DestinationRoute.class, "route");
    	String key = this.getParamString("platformkey");
    	DestRouteConfig config = EPConfigUtils.getDestRouteConfig(key);
    	if (config != null) {
    		try {
				// add runs before update() and load(), so if add throws, neither of the later
				// calls is reached and nothing is written.
				config.add(route);
				config.update();
				config.load();
				result.put("ok", "true");
				result.put("msg", "保存路径信息成功！");
			} catch (ConfigExistsException e) {
				e.printStackTrace();
				result.put("ok", "false");
				result.put("msg", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				result.put("ok", "false");
				result.put("msg", "保存路径信息失败.");
			}
    	} else {
			result.put("ok", "false");
			result.put("msg", "保存路径信息失败.");
    	}
		return result;
    }

    /**
     * Replaces the route named by the oldRoute parameter with the posted route.
     * ConfigExistsException and ConfigNotExistsException each pass their own message back to the
     * form. Other exceptions give a fixed failure text. The update(old, new) call, then update(),
     * then load() keep the same order as in the save handler.
     */
    public Object btnUpdateRoute_onClickServer(Item item) {
    	Map<String, String> result = new HashMap<String, String>();
    	String oldRoute = ParamUtil.getString("oldRoute");
    	DestinationRoute route = (DestinationRoute)ParamUtil.getPojo(DestinationRoute.class, "route");
    	String key = this.getParamString("platformkey");
    	DestRouteConfig config = EPConfigUtils.getDestRouteConfig(key);
    	if (config != null) {
    		try {
				config.update(oldRoute, route);
				config.update();
				config.load();
				result.put("ok", "true");
				result.put("msg", "保存路径信息成功！");
			} catch (ConfigExistsException e) {
				e.printStackTrace();
				result.put("ok", "false");
				result.put("msg", e.getMessage());
			} catch (ConfigNotExistsException e) {
				e.printStackTrace();
				result.put("ok", "false");
				result.put("msg", e.getMessage());
			} catch (Exception e) {
				e.printStackTrace();
				result.put("ok", "false");
				result.put("msg", "保存路径信息失败！");
			}
    	} else {
			result.put("ok", "false");
			result.put("msg", "保存路径信息失败.");
    	}
		return result;
    }

    /**
     * With no "key" parameter the form is inserting, so this returns a new route whose order
     * equals the current route count; with 3 routes configured, the new route gets order 3.
     * Otherwise it returns config.get(key), and a ConfigNotExistsException from that call
     * propagates to the caller.
     */
    public Object ds_rs1(IQueryInfo qp) throws ConfigNotExistsException {
	String key = this.getParamString("key");
	String platformKey = this.getParamString("platformkey");
	DestRouteConfig config = EPConfigUtils.getDestRouteConfig(platformKey);
	if (key == null) {
	    DestinationRoute route = new DestinationRoute();
	    route.setOrder(config.getDestinationRouteList().size());
	    return route;
	} else {
	    return config.get(key);
	}
    }

    /**
     * Only in insert mode does this prefill the field with the route count, matching the default
     * order that ds_rs1 gives a new route; in other modes the value is left untouched.
     */
    public void faNumeric6fe8c_onShow_insert(Item item) {
		if ("insert".equals(Artery.getRunTimeType())) {
			String key = this.getParamString("platformkey");
			DestRouteConfig config = EPConfigUtils.getDestRouteConfig(key);
			item.set("value", config.getDestinationRouteList().size());
		}
    }

    /**
     * Copies the destinations out of the name-keyed map into a list, sorts it ascending by
     * getOrder(), then emits each name as both label and value. Returns null when the platform key
     * has no DestConfig. Entries with equal order compare as 0, so their relative position is
     * whatever the map iteration produced.
     */
    public Object faStringe8dce_dynamicData(Item item) {
    	String key = this.getParamString("platformkey");
    	DestConfig config = EPConfigUtils.getDestConfig(key);
    	if (config != null) {
    		Map<String, MixDestination> mapDest = config.getDestination();
    		Set<String> keys = mapDest.keySet();
    		List<Object[]> result = new ArrayList<Object[]>();
    		List<MixDestination> listDest = new ArrayList<MixDestination>();
    		for(String tmp : keys) {
    			MixDestination info = mapDest.get(tmp);
    			listDest.add(info);
    		}
    		Collections.sort(listDest, new Comparator<MixDestination>(){

				@Override
				public int compare(MixDestination o1, MixDestination o2) {
					if (o1.getOrder() == o2.getOrder()) {
						return 0;
					} else if (o1.getOrder() < o2.getOrder()) {
						return -1;
					} else {
						return 1;
					}
				}
    		});
    		for(MixDestination info : listDest) {
    			String name = info.getName();
    			result.add(new Object[]{name,name});
    		}
    		return result;
    	}
		return null;
    }

    /**
     * Reuses the same sorted destination-name list for a second field.
     */
    public Object faString76512_dynamicData(Item item) {
		return this.faStringe8dce_dynamicData(item);
    }

    /**
     * The values are the string forms of the DestinationType constants, so the stored selection
     * names a transfer type rather than its label.
     */
    public Object faCode2d2d2_dynamicData(Item item) {
    	List<String[]> list = new ArrayList<String[]>();
    	list.add(new String[]{"自动选择",DestinationType.auto.toString()});
    	list.add(new String[]{"FTP传输",DestinationType.ftp.toString()});
    	list.add(new String[]{"HTTP传输",DestinationType.http.toString()});
    	list.add(new String[]{"HTTPS传输加密",DestinationType.https.toString()});
    	list.add(new String[]{"离线传输",DestinationType.offline.toString()});
    	list.add(new String[]{"离线传输[兼容1.X版本]",DestinationType.offline_1_x.toString()});
		return list;
    }
}

/*
 * Maps a center key to a status center. The local key gives the single LocalStatusCenter made in
 * the constructor, a registered sub-server gives a new remote view, and any other key gives null.
 * The remote view calls get_status_set on the sub-server at each read and rebuilds StatusSet
 * objects from the returned JSON array.
 */
package com.zennotec.exchangeplatform.status;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.center.CenterClient;
import com.zennotec.exchangeplatform.center.SubServer;
import com.zennotec.exchangeplatform.common.CommonConst;
import com.zennotec.exchangeplatform.service.common.CenterServiceSymbol;
import com.zennotec.exchangeplatform.service.unit.IServiceUnit;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * 状态中心管理: 按平台(中心)配置的键给出其状态中心; 本地平台的键为 CommonConst.LOCAL_CENTER_NAME,
 * 中心登记的子服务器的键给出子服务器的状态中心(每次读取时经服务 get_status_set 取子服务器本地的状态集),
 * 没有状态中心的键给出 null
 */
public class StatusCenterManager {
	private final PlatformContext context;
	private final LocalStatusCenter local;

	public StatusCenterManager(PlatformContext context) {
		this.context = context;
		local = new LocalStatusCenter(context);
	}

	public IStatusCenter getStatusCenter(String key) {
		if (CommonConst.LOCAL_CENTER_NAME.equals(key)) {
			return local;
		}
		final SubServer ss = context.getSubServerManager().get(key);
		return ss == null ? null : new IStatusCenter() {
			public List<IStatusSet> getStatusSetList() {
				List<IStatusSet> list = new ArrayList<IStatusSet>();
				try {
					Object sets = CenterClient.call(context, ss.getUrl(), CenterServiceSymbol.get_status_set)
							.get(IServiceUnit.OUT_SERVICE_INFO).getValue();
					for (Object o : JSONArray.fromObject(sets)) {
						list.add(StatusSet.valueOf((JSONObject) o));
					}
				} catch (Exception e) {
					// Any failure, including a missing answer item, is rethrown as
					// IllegalStateException naming the sub-server key, with the cause kept.
					throw new IllegalStateException("子服务器[" + ss.getKey() + "]的状态取不到: " + e.getMessage(), e);
				}
				return list;
			}
		};
	}

	public LocalStatusCenter local() {
		return local;
	}
}

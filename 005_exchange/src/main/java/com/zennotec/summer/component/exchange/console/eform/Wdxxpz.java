/*
 * Lists the network segments of the DomainConfig for "platformkey" and deletes one of them. The
 * list is sorted by the natural ordering of NetworkSegmentInfo before it is returned. A delete
 * writes the config with update() and then rereads it with load().
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.util.ParamUtil;
import com.zennotec.exchangeplatform.common.networksegment.NetworkSegmentInfo;
import com.zennotec.exchangeplatform.config.platform.DomainConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Wdxxpz extends LogicClass {

    public Wdxxpz() {
    }

    @SuppressWarnings("unchecked")
    public Object ds_rs1(IQueryInfo qp) {
        String key = this.getParamString("platformkey");
        DomainConfig config = EPConfigUtils.getNetworkSegmentConfig(key);
        if (config != null) {
            List<NetworkSegmentInfo> list = config.getNetworSegmentkList();
            // The sort happens in place on the list that getNetworSegmentkList returns, so it
            // depends on NetworkSegmentInfo being Comparable.
            Collections.sort(list);
            return list;
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public Object colOperText1817a_onClickServer(Item item) {
        Map<String, String> result = new HashMap<String, String>();
        NetworkSegmentInfo nsi = ParamUtil.getPojo(NetworkSegmentInfo.class, "nsi");
        String key = this.getParamString("platformkey");
        DomainConfig config = EPConfigUtils.getNetworkSegmentConfig(key);
        try {
            if (config != null) {
                config.remove(nsi);
                config.update();
                config.load();
                result.put("ok", "true");
                result.put("msg", "删除网段成功！");
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.put("msg", "删除网段异常！");
            result.put("ok", "false");
        }

        return result;
    }
}

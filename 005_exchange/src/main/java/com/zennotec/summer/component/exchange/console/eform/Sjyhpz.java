/*
 * Edits the sender and receiver lists of one platform's DataUserConfig, which EPConfigUtils looks
 * up by key. ds_rs1 and ds_rs2 turn each list into rows with a single "name" field. The delete and
 * add handlers change the config and then call update() followed by load(). Each handler reports
 * the outcome as a map with an "ok" entry. Adding with the sync flag also puts the same identity
 * into the opposite list.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.platform.DataUserConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Sjyhpz extends LogicClass {

    public Object ds_rs1(IQueryInfo qp) {

        String key = getParamString("platformkey");
        DataUserConfig config = EPConfigUtils.getDataUserConfig(key);

        // An unknown key returns null rather than an empty list.
        if (config != null) {
            List<String> list = config.getSenderList();
            List<Map> result = new ArrayList<Map>();
            for (String tmp : list) {
                Map map = new HashMap();
                map.put("name", tmp);
                result.add(map);
            }
            return result;
        }
        return null;
    }

    public Object ds_rs2(IQueryInfo qp) {

        String key = getParamString("platformkey");
        DataUserConfig config = EPConfigUtils.getDataUserConfig(key);
        if (config != null) {
            List<String> list = config.getReceiverList();
            List<Map> result = new ArrayList<Map>();
            for (String tmp : list) {
                Map map = new HashMap();
                map.put("name", tmp);
                result.add(map);
            }
            return result;
        }
        return null;
    }

    /**
     * Removes the request's name from the sender list of the config found under the platformkey
     * parameter.
     */
    public Object dataUserSenderDelete_onClickServer(Item item) {
        Map result = new HashMap();
        try {
            String key = getParamString("platformkey");
            String name = getParamString("name");
            DataUserConfig config = EPConfigUtils.getDataUserConfig(key);
            if (config != null) {
                config.removeSender(name);
                config.update();
                config.load();
            }
            // ok is "true" even when no config exists for the key, because only an exception sets
            // "false".
            result.put("ok", "true");
        } catch (Exception e) {
            e.printStackTrace();
            result.put("ok", "false");
        }
        return result;
    }

    /**
     * Mirrors the sender delete for the receiver list.
     */
    public Object dataUserReceiverDelete_onClickServer(Item item) {
        Map result = new HashMap();
        try {
            String key = getParamString("platformkey");
            String name = getParamString("name");
            DataUserConfig config = EPConfigUtils.getDataUserConfig(key);
            if (config != null) {
                config.removeReceiver(name);
                config.update();
                config.load();
            }
            result.put("ok", "true");
        } catch (Exception e) {
            e.printStackTrace();
            result.put("ok", "false");
        }
        return result;
    }

    /**
     * Unlike the other handlers, this one reads the config key from configKey rather than
     * platformkey.
     */
    public Object btnDataUserAdd_onClickServer(Item item) {
        Map result = new HashMap();
        try {
            String key = getParamString("configKey");
            String name = getParamString("dataUserIdentity");
            String type = getParamString("dataUserType");
            boolean isSyn = getParamBoolean("syn");
            DataUserConfig config = EPConfigUtils.getDataUserConfig(key);
            if (config != null) {
                // A type that is neither "sender" nor "receiver" adds nothing, yet still runs
                // update/load and reports ok.
                if ("sender".equals(type)) {
                    config.addSender(name);
                    if (isSyn) {
                        // A failure of the mirrored add is swallowed, so sync problems never fail
                        // the request. A failure of the primary add reaches the outer catch, skips
                        // update/load and reports ok=false.
                        try {
                            config.addReceiver(name);
                        } catch (Exception e) {
                        }
                    }
                } else if ("receiver".equals(type)) {
                    config.addReceiver(name);
                    if (isSyn) {
                        try {
                            config.addSender(name);
                        } catch (Exception e) {
                        }
                    }
                }
                config.update();
                config.load();
            }
            result.put("ok", "true");
        } catch (Exception e) {
            e.printStackTrace();
            result.put("ok", "false");
        }
        return result;
    }

    /**
     * Options for the syn flag read in btnDataUserAdd_onClickServer. The values are the strings
     * that getParamBoolean parses.
     */
    public Object syn_dynamicData(Item item) {
        List<String[]> list = new ArrayList<String[]>();
        list.add(new String[] { "同步", "true" });
        list.add(new String[] { "不同步", "false" });
        return list;
    }

}

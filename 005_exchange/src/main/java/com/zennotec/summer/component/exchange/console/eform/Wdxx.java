/*
 * Server-side handlers for a form that adds or edits network segment entries and shows one entry,
 * all in the DomainConfig picked by the "platformkey" request parameter, plus a destination-name
 * option list taken from the DestConfig for the same key. Both save handlers follow the same
 * sequence: change the config in memory, write it with update(), then reread it with load(). Each
 * reports back through a map with "ok" ("true"/"false") and a "msg" text. ds_rs1 and
 * faString76512_dynamicData only read.
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.artery.util.ParamUtil;
import com.zennotec.exchangeplatform.common.mix.MixDestination;
import com.zennotec.exchangeplatform.common.networksegment.NetworkSegmentInfo;
import com.zennotec.exchangeplatform.config.exception.ConfigExistsException;
import com.zennotec.exchangeplatform.config.exception.ConfigNotExistsException;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.config.platform.DomainConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Wdxx extends LogicClass {

    public Wdxx() {
    }

    /**
     * Adds the NetworkSegmentInfo bound under the name "nsi" as a new entry. A
     * ConfigExistsException passes its own message to the page, so the user sees the specific
     * conflict; any other exception, or a null config for the key, gives the generic failure text.
     */
    public Object buttonaf816_onClickServer(Item item) {
        Map<String, String> result = new HashMap<String, String>();
        NetworkSegmentInfo nsi = ParamUtil.getPojo(NetworkSegmentInfo.class, "nsi");
        String key = this.getParamString("platformkey");
        DomainConfig config = EPConfigUtils.getNetworkSegmentConfig(key);
        if (config != null) {
            try {
                // The in-memory add comes first, update() writes it, and load() rereads the stored
                // config afterwards.
                config.add(nsi);
                config.update();
                config.load();
                result.put("ok", "true");
                result.put("msg", "保存网段成功！");
            } catch (ConfigExistsException e) {
                result.put("ok", "false");
                result.put("msg", e.getMessage());
            } catch (Exception e) {
                result.put("ok", "false");
                result.put("msg", "保存网段失败.");
            }
        } else {
            result.put("ok", "false");
            result.put("msg", "保存网段失败.");
        }
        return result;
    }

    /**
     * Replaces the entry found by "oldNetworkIdentity" with the submitted "nsi", so the identity
     * itself may change. ConfigExistsException and ConfigNotExistsException both hand their own
     * message to the page; other exceptions and a null config use the generic text.
     */
    public Object button02d3d_onClickServer(Item item) {
        Map<String, String> result = new HashMap<String, String>();
        String oldNetworkIdentity = ParamUtil.getString("oldNetworkIdentity");
        NetworkSegmentInfo nsi = ParamUtil.getPojo(NetworkSegmentInfo.class, "nsi");
        String key = this.getParamString("platformkey");
        DomainConfig config = EPConfigUtils.getNetworkSegmentConfig(key);
        if (config != null) {
            try {
                config.update(oldNetworkIdentity, nsi);
                config.update();
                config.load();
                result.put("ok", "true");
                result.put("msg", "保存网段成功！");
            } catch (ConfigExistsException e) {
                result.put("ok", "false");
                result.put("msg", e.getMessage());
            } catch (ConfigNotExistsException e) {
                result.put("ok", "false");
                result.put("msg", e.getMessage());
            } catch (Exception e) {
                result.put("ok", "false");
                result.put("msg", "保存网段失败！");
            }
        } else {
            result.put("ok", "false");
            result.put("msg", "保存网段失败.");
        }
        return result;
    }

    /**
     * Looks up the stored entry whose identity matches the one in the submitted "nsi". A
     * ConfigNotExistsException from get is not caught here; it is declared and left to the caller.
     */
    public Object ds_rs1(IQueryInfo qp) throws ConfigNotExistsException {
        NetworkSegmentInfo nsi = ParamUtil.getPojo(NetworkSegmentInfo.class, "nsi");
        String key = this.getParamString("platformkey");
        DomainConfig config = EPConfigUtils.getNetworkSegmentConfig(key);
        return config.get(nsi.getNetworkIdentity());
    }

    /**
     * Builds option rows of [value, label], both set to the destination name, ordered by getOrder
     * ascending. It returns null, not an empty list, when no DestConfig exists for the key.
     */
    public Object faString76512_dynamicData(Item item) {
        String key = this.getParamString("platformkey");
        DestConfig config = EPConfigUtils.getDestConfig(key);
        if (config != null) {
            Map<String, MixDestination> mapDest = config.getDestination();
            Set<String> keys = mapDest.keySet();
            List<Object[]> result = new ArrayList<Object[]>();
            List<MixDestination> listDest = new ArrayList<MixDestination>();
            for (String tmp : keys) {
                MixDestination info = mapDest.get(tmp);
                listDest.add(info);
            }
            // This sort comes from the imported backport Collections class, not java.util.
            // Example: destinations A, B and C with orders 3, 1, 2 produce the rows B, C, A.
            Collections.sort(listDest, new Comparator<MixDestination>() {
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
            for (MixDestination info : listDest) {
                String name = info.getName();
                result.add(new Object[] { name, name });
            }
            return result;
        }
        return null;
    }
}

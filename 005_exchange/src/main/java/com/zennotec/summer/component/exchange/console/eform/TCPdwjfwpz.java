/*
 * Reads and edits the large-file transfer settings of one platform's MassDataTransferConfig.
 * ds_rs1 returns one row with isUseProgress, port and storeDir, or an empty list when no config
 * exists for the key. The apply handler writes the three form values and then calls update()
 * followed by load().
 */
package com.zennotec.summer.component.exchange.console.eform;

import com.zennotec.artery.parse.dataset.domain.IQueryInfo;
import com.zennotec.artery.parse.support.LogicClass;
import com.zennotec.artery.plugin.base.Item;
import com.zennotec.exchangeplatform.config.platform.MassDataTransferConfig;
import com.zennotec.summer.component.exchange.console.EPConfigUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TCPdwjfwpz extends LogicClass {
    /** 读取大文件传输配置 */
    public Object ds_rs1(IQueryInfo qp) {
        String key = getParamString("platformkey");
        MassDataTransferConfig config = EPConfigUtils.getMdtConfig(key);
        List<Map> result = new ArrayList<Map>();
        if (config != null) {
            Map map = new HashMap();
            map.put("isUseProgress", config.isUseProgress());
            map.put("port", config.getPort());
            map.put("storeDir", config.getStoreDir());
            result.add(map);
        }
        return result;
    }

    /**
     * Yes/no options for the isUseProgress field, whose values are parsed by getParamBoolean.
     */
    public Object isUseProgress_dynamicData(Item item) {
        List<String[]> list = new ArrayList<String[]>();
        list.add(new String[] { "是", "true" });
        list.add(new String[] { "否", "false" });
        return list;
    }

    public Object btnMDTConfigApply_onClickServer(Item item) {
        Map result = new HashMap();
        try {
            String key = getParamString("platformkey");
            // The config is not null-checked here, so an unknown key throws inside the try and is
            // reported as ok=false.
            MassDataTransferConfig config = EPConfigUtils.getMdtConfig(key);
            boolean isUseProgress = getParamBoolean("isUseProgress");
            String port = getParamString("port");
            String storeDir = getParamString("storeDir");
            // The port is passed on as the raw form string, with no parsing or range check in this
            // method.
            config.setPort(port);
            config.setUseProgress(isUseProgress);
            config.setStoreDir(storeDir);
            config.update();
            config.load();
            result.put("ok", "true");
        } catch (Exception e) {
            e.printStackTrace();
            result.put("ok", "false");
        }
        return result;

    }

}

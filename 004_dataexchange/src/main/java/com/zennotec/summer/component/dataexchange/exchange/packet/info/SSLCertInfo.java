/*
 * Moves a certificate name and its raw bytes through a packet under the "sslcert-" prefix. The
 * name goes as plain text under "sslcert-name" and the bytes as BASE64 text under "sslcert-data".
 * parse decodes that text back to bytes and toMap encodes it, both through US-ASCII, which is
 * enough because BASE64 output holds only ASCII characters.
 */
package com.zennotec.summer.component.dataexchange.exchange.packet.info;

import com.zennotec.summer.component.dataexchange.core.util.SystemUtil;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.IDataInfo;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * SSL证书信息：证书名称与DER编码的证书数据（以BASE64文本存于"sslcert-data"项）。
 */
public class SSLCertInfo implements IDataInfo {

    private String prefix = "sslcert-";

    private String name;

    private byte[] data;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    @Override
    public void parse(ExchangeDataPacket packet) throws Exception {
        if (packet == null) {
            throw new NullPointerException("ExchangeData can not be null !");
        }
        this.name = packet.getDataItem(prefix + "name");
        // The item text is turned into ASCII bytes first because decodeBase64 takes a byte array
        // rather than a string.
        this.data = SystemUtil.decodeBase64(packet.getDataItem(prefix + "data").getBytes("US-ASCII"));
    }

    @Override
    public Map<String, String> toMap() {
        Map<String, String> map = new HashMap<String, String>();
        map.put(prefix + "name", name);
        try {
            map.put(prefix + "data", new String(SystemUtil.encodeBase64(data), "US-ASCII"));
        } catch (UnsupportedEncodingException e) {
            // US-ASCII is a charset every Java platform must support, so this branch is not
            // expected to run. It rethrows unchecked because toMap declares no exceptions.
            throw new RuntimeException(e.getMessage());
        }
        return map;
    }
}

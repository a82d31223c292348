/*
 * Sends cache synchronization messages to the other cluster nodes. send reads the
 * semicolon-separated node URLs from the alert.sync.urls property and form-encodes the cache name
 * and reload method. It POSTs them to every non-blank node except the one matching the message's
 * own host and port. A failing node is logged and the loop continues, so one unreachable node does
 * not stop the rest; the last failure is rethrown at the end. Messages come from
 * createDistributionSynchronizeMessage and need their name and method set before sending.
 */
package com.zennotec.summer.support.alert.client;

import com.zennotec.summer.sys.SysConfiguration;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 消息客户端: 把缓存同步消息以HTTP请求(参数proxyName, reloadMethod)发给集群中
 * 其他节点的DistributeSyncMemoryServlet.
 * <p>
 * 节点在props/config.properties的alert.sync.urls中配置, 以";"分隔,
 * 如 http://10.0.0.2:8080/app/syncMemory; 与发送节点apphost.ip:apphost.port相同的地址不发送.
 */
public class AlertMessageUtils {

    /** 各节点DistributeSyncMemoryServlet的地址 */
    public static final String PROP_SYNC_URLS = "alert.sync.urls";

    private static final Log logger = LogFactory.getLog(AlertMessageUtils.class);

    public static IDistribtutionSynchronizeMessage createDistributionSynchronizeMessage() {
        return new DistributionSynchronizeMessage();
    }

    /**
     * 发送同步消息, 某个节点失败时记录日志并继续发送其他节点, 最后抛出异常
     * @param message 同步消息
     * @throws IOException 有节点发送失败
     */
    public static void send(IDistribtutionSynchronizeMessage message) throws IOException {
        String urls = SysConfiguration.getInstance().getProperty(PROP_SYNC_URLS);
        // The port is held as a short, so masking with 0xFFFF restores ports above 32767: 40000 is
        // stored as -25536 and comes back as 40000.
        String self = message.getLocalIPAddress() + ":" + (message.getLocalPort() & 0xFFFF);
        String body = "proxyName=" + URLEncoder.encode(message.getSynchronizedObject(), "UTF-8")
                + "&reloadMethod=" + URLEncoder.encode(message.getReloadMethod(), "UTF-8");
        IOException failed = null;
        for (String node : urls.split(";")) {
            node = node.trim();
            if (node.length() == 0) {
                continue;
            }
            // A malformed address throws here, outside the per-node try, and ends send before any
            // later nodes.
            URL url = new URL(node);
            // Matching compares host:port text, so a node written by host name is not skipped when
            // the local address is an IP. A URL without a port gives -1 and is never treated as
            // self.
            if (self.equals(url.getHost() + ":" + url.getPort())) {
                continue;
            }
            try {
                post(url, body);
            } catch (IOException e) {
                logger.error("synchronize message to " + node + " failed", e);
                // Only the last failure is kept for rethrowing; earlier failures appear only in
                // the log.
                failed = e;
            }
        }
        if (failed != null) {
            throw failed;
        }
    }

    private static void post(URL url, String body) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            // Any status of 300 or more, redirects included, counts as a failure.
            if (conn.getResponseCode() >= 300) {
                throw new IOException(url + ": HTTP " + conn.getResponseCode());
            }
        } finally {
            // Disconnecting in finally releases the connection whether the write or the status
            // check failed.
            conn.disconnect();
        }
    }

    /**
     * Plain holder for the message fields; instances are created only through
     * createDistributionSynchronizeMessage.
     */
    private static class DistributionSynchronizeMessage implements IDistribtutionSynchronizeMessage {
        private String synchronizedObject;
        private String reloadMethod;
        private String localIPAddress;
        private short localPort;

        public String getSynchronizedObject() {
            return synchronizedObject;
        }

        public void setSynchronizedObject(String proxyName) {
            this.synchronizedObject = proxyName;
        }

        public String getReloadMethod() {
            return reloadMethod;
        }

        public void setReloadMethod(String reloadMethod) {
            this.reloadMethod = reloadMethod;
        }

        public String getLocalIPAddress() {
            return localIPAddress;
        }

        public void setLocalIPAddress(String ip) {
            this.localIPAddress = ip;
        }

        public short getLocalPort() {
            return localPort;
        }

        public void setLocalPort(short port) {
            this.localPort = port;
        }
    }
}

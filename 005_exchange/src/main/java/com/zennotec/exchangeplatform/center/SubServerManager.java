/*
 * Keeps the center's registry of sub-servers, keyed by the key each one sends in its heartbeat and
 * kept in registration order. A heartbeat creates or refreshes an entry. While the center holds no
 * config for that key, it visits the sub-server: it fetches the config files into a per-key
 * directory, registers them with configContextManager, then reads the sub-server's status. Console
 * actions take lists of keys to sync destinations, refresh status, remove entries or push one
 * config file back. The map is guarded by this object's lock, and remote calls run outside that
 * lock.
 */
package com.zennotec.exchangeplatform.center;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.common.CommonConst;
import com.zennotec.exchangeplatform.common.DestinationType;
import com.zennotec.exchangeplatform.common.mix.MixDestination;
import com.zennotec.exchangeplatform.common.mix.ftp.FtpDestination;
import com.zennotec.exchangeplatform.common.mix.http.HttpDestination;
import com.zennotec.exchangeplatform.common.mix.http.HttpsDestination;
import com.zennotec.exchangeplatform.config.ConfigContext;
import com.zennotec.exchangeplatform.config.platform.AbstractConfig;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.service.common.CenterServiceSymbol;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.unit.IServiceUnit;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * 中心的子服务器: 由子服务器的心跳登记. 中心为每个子服务器在 ConfigContextManager 中以其键保存一份配置
 * (取自子服务器, 存于平台目录下 subserver/&lt;键&gt;/config), 控制台以 platformkey=&lt;键&gt; 编辑它.
 */
public class SubServerManager {
	private static final Logger LOG = Logger.getLogger(SubServerManager.class);

	private final PlatformContext context;
	/**
	 * LinkedHashMap keeps entries in first-heartbeat order, which the list getters return as
	 * copies.
	 */
	private final Map<String, SubServer> servers = new LinkedHashMap<String, SubServer>();

	public SubServerManager(PlatformContext context) {
		this.context = context;
	}

	public synchronized List<SubServer> getSubServerList() {
		// A copy, so callers can iterate it without holding this object's lock.
		return new ArrayList<SubServer>(servers.values());
	}

	public synchronized SubServer get(String key) {
		return servers.get(key);
	}

	public synchronized List<String> getKeys() {
		return new ArrayList<String>(servers.keySet());
	}

	/**
	 * Resolves every key before any work is done. One unknown key throws and returns nothing, so
	 * the batch methods act on all the keys or on none.
	 */
	private synchronized List<SubServer> get(List<String> keys) throws Exception {
		List<SubServer> list = new ArrayList<SubServer>();
		for (String key : keys) {
			if (!servers.containsKey(key)) {
				throw new Exception("子服务器[" + key + "]不存在");
			}
			list.add(servers.get(key));
		}
		return list;
	}

	/**
	 * 子服务器的心跳, ip 为其来源地址. 中心服务未打开时拒绝. 中心还没有其配置时(新登记的子服务器)访问它.
	 */
	public void heartBeat(String name, String key, String ip, String port, String httpsPort, String webRoot, long heartBeat)
			throws Exception {
		if (!context.localConfig().getCenterConfig().getCenterServiceOpen()) {
			throw new Exception("Center service is not open, heartbeat of sub-server [" + key + "] refused");
		}
		// The key also names the config stored in configContextManager, so a blank key and the
		// local center's own key are refused.
		if (StringUtils.isBlank(key) || CommonConst.LOCAL_CENTER_NAME.equals(key)) {
			throw new Exception("Sub-server key [" + key + "] refused");
		}
		SubServer ss;
		// Lookup-or-create and the field update share one lock, so concurrent heartbeats with the
		// same key end up on one entry.
		synchronized (this) {
			ss = servers.get(key);
			if (ss == null) {
				ss = new SubServer(key);
				servers.put(key, ss);
			}
			ss.heartBeat(name, ip, port, httpsPort, webRoot, heartBeat);
		}
		// This runs outside the lock, so the remote visit does not block other registry calls.
		// Once a config is stored, later heartbeats skip the visit; if fetching it failed, the
		// next heartbeat tries again.
		if (context.configContextManager.getConfigContext(key) == null) {
			visit(ss);
		}
	}

	/**
	 * 访问子服务器: 中心还没有其配置时先取来, 再取其状态作为消息
	 */
	private void visit(SubServer ss) {
		try {
			// updateStatus also comes through here, so the config is fetched on whichever visit
			// first finds it missing.
			if (context.configContextManager.getConfigContext(ss.getKey()) == null) {
				loadConfig(ss);
			}
			// The status is read from the reply's OUT_SERVICE_INFO item. If that item is absent,
			// dereferencing it throws, and the catch below records a failed visit.
			DataItem status = CenterClient.call(context, ss.getUrl(), CenterServiceSymbol.get_status).get(IServiceUnit.OUT_SERVICE_INFO);
			ss.visited(true, String.valueOf(status.getValue()));
		} catch (Exception e) {
			LOG.warn("Sub-server " + ss.getKey() + " " + ss.getUrl() + ": " + e.getMessage());
			ss.visited(false, "访问失败: " + e.getMessage());
		}
	}

	private void loadConfig(SubServer ss) throws Exception {
		String key = ss.getKey();
		// The key becomes a directory name below. Keys that contain a path separator or are
		// exactly "." or ".." are refused before anything is fetched or written.
		if (key.contains("/") || key.contains("\\") || ".".equals(key) || "..".equals(key)) {
			throw new Exception("Sub-server key [" + key + "] refused");
		}
		// The reply maps each config file name to that file's content.
		Map<String, DataItem> files = CenterClient.call(context, ss.getUrl(), CenterServiceSymbol.get_config);
		// Example: the key branch1 gives the path subserver/branch1/config, resolved through the
		// global config.
		ConfigContext cc = new ConfigContext(context.localConfig().getGlobalConfig().resolve("subserver/" + ss.getKey() + "/config"));
		for (AbstractConfig c : cc.getConfigs()) {
			DataItem file = files.get(c.getFile().getName());
			// Files missing from the reply are not written; cc.load() then reads whatever is
			// already on disk for them.
			if (file != null) {
				FileUtils.writeStringToFile(c.getFile(), String.valueOf(file.getValue()), "UTF-8");
			}
		}
		cc.load();
		// The config is registered only after a full load, so a failed load stores nothing and the
		// next visit retries.
		context.configContextManager.putConfigContext(ss.getKey(), cc);
	}

	/**
	 * 配置中名为 fileName 的文件的配置项, 没有时为 null
	 */
	public static AbstractConfig getConfig(ConfigContext cc, String fileName) {
		for (AbstractConfig c : cc.getConfigs()) {
			if (c.getFile().getName().equals(fileName)) {
				return c;
			}
		}
		return null;
	}

	/**
	 * 中心的目的地配置中新增(或更新)以子服务器命名的目的地, 地址取自其心跳
	 */
	public void synDest(List<String> keys) throws Exception {
		DestConfig dc = context.localConfig().getDestConfig();
		for (SubServer ss : get(keys)) {
			// Destinations are looked up by the sub-server's reported name, not its key, so two
			// sub-servers reporting the same name update one destination.
			MixDestination d = dc.getDest(ss.getName());
			if (d == null) {
				d = new MixDestination();
				d.setName(ss.getName());
				// Example: with 3 destinations already configured, the new one gets order 4.
				d.setOrder(dc.getDestination().size() + 1);
				dc.getDestination().put(ss.getName(), d);
			}
			d.setIp(ss.getIp());
			d.setPort(ss.getPort());
			d.setContextRoot(ss.getWebRoot());
			// An existing FTP entry is left as it is, user, password and path included; a new one
			// gets only a name and an ip.
			if (d.getFtpDest() == null) {
				FtpDestination ftp = new FtpDestination();
				ftp.setName(ss.getName());
				ftp.setIp(ss.getIp());
				d.setDest(DestinationType.ftp, ftp);
			}
			// Existing HTTP and HTTPS entries are reused, so fields not set here, such as
			// jumpDest, are kept. The address fields are overwritten from the latest heartbeat.
			HttpDestination http = d.getHttpDest() == null ? new HttpDestination() : d.getHttpDest();
			HttpsDestination https = d.getHttpsDest() == null ? new HttpsDestination() : d.getHttpsDest();
			for (HttpDestination h : new HttpDestination[] { http, https }) {
				h.setName(ss.getName());
				h.setIp(ss.getIp());
				// HttpsDestination extends HttpDestination, so one loop fills both entries. The
				// identity test gives port to the http entry and httpsPort to the https one.
				h.setPort(h == http ? ss.getPort() : ss.getHttpsPort());
				h.setContextRoot(ss.getWebRoot());
			}
			d.setDest(DestinationType.http, http);
			d.setDest(DestinationType.https, https);
		}
		// update() and load() run once, after every listed sub-server has been applied.
		dc.update();
		dc.load();
	}

	/**
	 * 向子服务器取状态, 更新其能否访问与消息
	 */
	public void updateStatus(List<String> keys) throws Exception {
		for (SubServer ss : get(keys)) {
			visit(ss);
		}
	}

	/**
	 * 中心忘记子服务器及其配置; 以后的心跳重新登记
	 */
	public void remove(List<String> keys) throws Exception {
		// get(keys) has already checked every key, so a list with an unknown key removes nothing.
		// Each map removal takes the lock, and the stored config is dropped outside it.
		for (SubServer ss : get(keys)) {
			synchronized (this) {
				servers.remove(ss.getKey());
			}
			context.configContextManager.removeConfigContext(ss.getKey());
		}
	}

	/**
	 * 把中心保存的子服务器的配置文件 fileName 送到子服务器, 由其写入配置目录并重新读入
	 */
	public void synConfig(String key, String fileName) throws Exception {
		// An unknown key throws here, before any config lookup.
		SubServer ss = get(Collections.singletonList(key)).get(0);
		ConfigContext cc = context.configContextManager.getConfigContext(key);
		// A registered sub-server may still have no stored config if its first visit failed; that
		// case is reported as a missing file.
		AbstractConfig c = cc == null ? null : getConfig(cc, fileName);
		if (c == null) {
			throw new Exception("子服务器[" + key + "]的配置文件[" + fileName + "]不存在");
		}
		// The file is read as UTF-8, exactly as stored on the center, and sent as I_FILE_NAME and
		// I_CONTENT.
		CenterClient.call(context, ss.getUrl(), CenterServiceSymbol.syn_config, "I_FILE_NAME", fileName, "I_CONTENT",
				FileUtils.readFileToString(c.getFile(), "UTF-8"));
	}
}

/*
 * Answers the requests passed between a center and its sub-servers, with the case picked by
 * turning the symbol into a CenterServiceSymbol constant. A heartbeat is recorded in the
 * sub-server manager from the caller's name, key, address, ports, web root and interval. Config
 * files are either read out whole, as items named after each file, or one named file is
 * overwritten with sent content and reloaded. Status text, the local status sets as JSON and the
 * local detection results are returned as text, each put under OUT_SERVICE_INFO at the end.
 */
package com.zennotec.exchangeplatform.service.unit;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.center.SubServerManager;
import com.zennotec.exchangeplatform.common.CommonConst;
import com.zennotec.exchangeplatform.config.platform.AbstractConfig;
import com.zennotec.exchangeplatform.platformtask.Task;
import com.zennotec.exchangeplatform.platformtask.TaskStatus;
import com.zennotec.exchangeplatform.service.common.CenterServiceSymbol;
import com.zennotec.exchangeplatform.service.exception.ServiceException_1_X;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.InnerDataSymbol;
import com.zennotec.exchangeplatform.service.io.OutService;
import com.zennotec.exchangeplatform.status.IStatusSet;
import com.zennotec.exchangeplatform.status.StatusSet;

import net.sf.json.JSONArray;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 中心与子服务器之间的服务: 中心登记子服务器的心跳; 子服务器交出其配置文件, 写入中心送来的配置文件并重新读入,
 * 应答其状态(未结束的任务数)、本地平台的状态集和检测
 */
public class CenterServiceUnit implements IServiceUnit {

	public void service(PlatformContext context, String symbol, InService in, OutService out) throws Exception {
		Object value = null;
		// An unknown symbol makes valueOf throw IllegalArgumentException before any case runs.
		switch (CenterServiceSymbol.valueOf(symbol)) {
		case sub_server_heartbeat:
			context.getSubServerManager().heartBeat((String) in.get("I_NAME"), (String) in.get("I_KEY"),
					(String) in.get(InnerDataSymbol._CALLER_INFO.toString()), (String) in.get("I_PORT"),
					(String) in.get("I_HTTPS_PORT"), (String) in.get("I_WEB_ROOT"), ((Long) in.get("I_HEART_BEAT")).longValue());
			value = true;
			break;
		case get_config:
			for (AbstractConfig c : context.localConfig().getConfigs()) {
				// Configs whose file is absent or is a directory are skipped, so the reply may
				// hold fewer items than there are configs; each item id is the bare file name.
				if (c.getFile().isFile()) {
					out.putDataItem(DataItem.valueOf(c.getFile().getName(), FileUtils.readFileToString(c.getFile(), "UTF-8")));
				}
			}
			// value stays null here, so no OUT_SERVICE_INFO item is added and the file items are
			// the whole answer.
			break;
		case syn_config:
			// The file is found by name among the local configs, so only an existing config file
			// can be written; any other name is refused before the disk is touched.
			AbstractConfig c = SubServerManager.getConfig(context.localConfig(), (String) in.get("I_FILE_NAME"));
			if (c == null) {
				throw new ServiceException_1_X("No config file [" + in.get("I_FILE_NAME") + "]");
			}
			FileUtils.writeStringToFile(c.getFile(), (String) in.get("I_CONTENT"), "UTF-8");
			// Reloading after the write makes the new content take effect; if load fails, the
			// exception propagates after the file has already been replaced.
			c.load();
			value = true;
			break;
		case get_status:
			StringBuilder s = new StringBuilder("平台[" + context.localConfig().getDestConfig().getDomain() + "]运行中, 未结束的任务:");
			String[] names = { "发送", "接收", "中转", "反馈" };
			String[] types = { Task.SEND, Task.RECEIVE, Task.JUMP, Task.FEEDBACK };
			for (int i = 0; i < types.length; i++) {
				int n = 0;
				for (Task t : context.getTaskStoreManager().getTaskMap(types[i]).values()) {
					// Only tasks not in a termination state are counted; e.g. three send tasks
					// with one terminated give a send count of 2.
					n += TaskStatus.isTerminationState(t.getStatus()) ? 0 : 1;
				}
				// The first entry gets a leading space and the rest a comma, so the text reads as
				// one list after the colon.
				s.append(i == 0 ? " " : ", ").append(names[i]).append(' ').append(n);
			}
			value = s.toString();
			break;
		case get_status_set:
			JSONArray sets = new JSONArray();
			for (IStatusSet set : context.getStatusCenterManager().local().getStatusSetList()) {
				// The cast relies on the local center holding StatusSet instances, which is all
				// that LocalStatusCenter's map stores.
				sets.add(((StatusSet) set).toJSON());
			}
			value = sets.toString();
			break;
		case detect:
			// The detection results are joined one per line.
			value = StringUtils.join(context.getDetectManager().get(CommonConst.LOCAL_CENTER_NAME).test(), "\n");
			break;
		}
		if (value != null) {
			out.putDataItem(DataItem.valueOf(OUT_SERVICE_INFO, value));
		}
	}
}

/*
 * Carries platform tasks from this platform to the next one and handles what arrives. submit
 * queues a task once in the pool. process then sets it RUNNING under its lock, counts the try and
 * calls transfer. From the returned code it sets SENT, FINISHED, RETRY with a retry time, or
 * FAILED, saving before and after. On the receiving side, arrived turns each incoming header into
 * a jump task, a finished send task, or a receive task, and ack answers a receive task with a
 * feedback task.
 */
package com.zennotec.exchangeplatform.platformtask;

import com.zennotec.PlatformContext;
import com.zennotec.PlatformUtils;
import com.zennotec.exchangeplatform.common.DestinationRoute;
import com.zennotec.exchangeplatform.common.DestinationType;
import com.zennotec.exchangeplatform.common.mix.Destination;
import com.zennotec.exchangeplatform.common.mix.MixDestination;
import com.zennotec.exchangeplatform.common.mix.http.HttpDestination;
import com.zennotec.exchangeplatform.config.ConfigContext;
import com.zennotec.exchangeplatform.config.platform.TransferSystemConfig;
import com.zennotec.exchangeplatform.service.common.TransferServiceSymbol;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.unit.IServiceUnit;
import com.zennotec.exchangeplatform.service.unit.ServiceBus;
import com.zennotec.summer.component.dataexchange.exchange.client.ExchangeClient;
import com.zennotec.transferplatform.common.TransferErrorCode;
import com.zennotec.transferplatform.ftp.FtpTransfer;
import com.zennotec.transferplatform.offline.OffLinePackage;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 任务的处理: 发送、中转和反馈任务在线程池中执行, 由 004 的 ExchangeClient 把数据上传到下一个平台的
 * DistributeService, 数据头以服务总线请求(transfer_data)随后送达; 到达目标平台的数据成为接收任务,
 * 接收确认后由反馈任务把确认送回源平台. 一次失败的处理在最大处理次数之内等待重试.
 */
public class TaskManager {
	private final PlatformContext context;
	/**
	 * Holds ids queued but not started. The runner removes the id before process begins, so once a
	 * task is running a later submit can queue it again.
	 */
	private final Map<String, Task> waiting = new ConcurrentHashMap<String, Task>();
	private final ThreadPoolExecutor pool;

	public TaskManager(PlatformContext context) {
		this.context = context;
		TransferSystemConfig c = context.localConfig().getTransferSystemConfig();
		// Keep-alive is in seconds, and the work queue has no capacity bound.
		pool = new ThreadPoolExecutor(c.getCorePoolSize(), Math.max(c.getCorePoolSize(), c.getMaximumPoolSize()),
				c.getKeepAliveTime(), TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
	}

	/**
	 * 已排入线程池, 尚未开始处理的任务
	 */
	public Map<String, Task> getWaitingTask() {
		return waiting;
	}

	public void submit(final Task task) {
		if (waiting.putIfAbsent(task.getId(), task) == null) {
			pool.execute(new Runnable() {
				public void run() {
					waiting.remove(task.getId());
					process(task);
				}
			});
		}
	}

	void shutdown() {
		pool.shutdownNow();
	}

	private ConfigContext local() {
		return context.localConfig();
	}

	/**
	 * 新建发送(或中转、反馈)任务并排入处理. 最大处理次数为任务超时时间内按发送间隔可重试的次数;
	 * 反馈任务用到达确认的间隔, 不重试到达确认时只处理一次.
	 */
	public Task create(String type, JSONObject ext) {
		TransferSystemConfig c = local().getTransferSystemConfig();
		boolean feedback = Task.FEEDBACK.equals(type);
		// Worked example: sendInterval 60 gives 60000; a task timeout of 600000 gives max 10
		// tries. A zero interval gives 1. A timeout shorter than the interval gives 0, which
		// Math.max below raises to 1.
		long interval = (feedback ? c.getArrivedSendInterval() : c.getSendInterval()) * 1000L;
		long max = interval > 0 ? local().getExchangeSystemConfig().getTaskTimeOut() / interval : 1;
		if (feedback && !c.isTaskArrivedRetry()) {
			max = 1;
		}
		// A srcDomain already in the header is kept, so a header passed on from another platform
		// keeps its origin; otherwise this platform's domain is used. transfer later reads it to
		// match routes.
		ext.put("srcDomain", ext.optString("srcDomain", local().getDestConfig().getDomain()));
		Task t = context.getTaskStoreManager().create(type, ext, (int) Math.max(1, max));
		submit(t);
		return t;
	}

	void process(Task task) {
		TaskStoreManager store = context.getTaskStoreManager();
		synchronized (task) {
			// Only WAITING or RETRY tasks start. A task whose status changed after it was queued,
			// for example through SetTaskStatusCommand, is skipped.
			if (task.getStatus() != TaskStatus.WAITING && task.getStatus() != TaskStatus.RETRY) {
				return;
			}
			task.setStatus(TaskStatus.RUNNING);
		}
		task.setLastProcessTime(new Date());
		task.setCurrentRepeatCount(task.getCurrentRepeatCount() + 1);
		store.save(task);
		int code;
		try {
			code = transfer(task);
		} catch (Exception e) {
			context.logConfig().getTransferLog().warn("Task " + task.getId() + " failed: " + e);
			task.setLastException(e.toString());
			code = TransferErrorCode.TRANSFER_FAILED;
		}
		task.setLastErrorCode(code);
		context.getStatusCenterManager().local().transferred(task.ext("dest"), code);
		task.setRetryTime(null);
		if (code == TransferErrorCode.SUCCESS) {
			// A send task with a receiver waits in SENT until a feedback, handled by arrived, sets
			// it FINISHED. Any other success finishes at once.
			boolean ack = Task.SEND.equals(task.getType()) && StringUtils.isNotEmpty(task.ext("receiver"));
			task.setStatus(ack ? TaskStatus.SENT : TaskStatus.FINISHED);
		} else if (code == TransferErrorCode.TRANSFER_FAILED && task.getCurrentRepeatCount() < task.getMaxRepeatCount()) {
			TransferSystemConfig c = local().getTransferSystemConfig();
			int interval = Task.FEEDBACK.equals(task.getType()) ? c.getArrivedSendInterval() : c.getSendInterval();
			task.setRetryTime(new Date(System.currentTimeMillis() + interval * 1000L));
			task.setStatus(TaskStatus.RETRY);
		} else {
			task.setStatus(TaskStatus.FAILED);
		}
		store.save(task);
	}

	/**
	 * 送到下一个平台: 目的地(或其中转目的地)的 FTP 服务器或 http/https 地址, 或写入离线发送目录; 传输方式取源平台到目的地的路径, 没有时取目的地的
	 */
	private int transfer(Task task) throws Exception {
		String destName = task.ext("dest");
		MixDestination dest = local().getDestConfig().getDest(destName);
		if (dest == null) {
			return TransferErrorCode.DEST_NOT_EXISTS;
		}
		if (Task.SEND.equals(task.getType())) {
			// The send task's own id goes into the header, so a later feedback can carry it back
			// and arrived can find the send task.
			task.getExtInfo().put("taskId", task.getId());
		}
		// A task with no dataStoreId is header-only, as a feedback task is. A named file that no
		// longer exists gives FILE_NOT_EXISTS.
		File file = task.ext("dataStoreId") == null ? null : new File(task.ext("dataStoreId"));
		if (file != null && !file.isFile()) {
			return TransferErrorCode.FILE_NOT_EXISTS;
		}
		DestinationType type = dest.getType();
		List<DestinationRoute> routes = new ArrayList<DestinationRoute>(local().getDestRouteConfig().getDestinationRouteList());
		// Routes are sorted by their own ordering. The first route from this task's srcDomain to
		// destName that has a type wins, and a route with a null type is skipped.
		Collections.sort(routes);
		for (DestinationRoute r : routes) {
			if (destName.equals(r.getTo()) && task.ext("srcDomain").equals(r.getFrom()) && r.getType() != null) {
				type = r.getType();
				break;
			}
		}
		if (type == DestinationType.auto) {
			// auto becomes ftp when an FTP port is set, otherwise http when an http port is set or
			// no https port is, otherwise https. For example, only an https port gives https, and
			// no ports at all give http.
			type = hasPort(dest.getFtpDest()) ? DestinationType.ftp
					: hasPort(dest.getHttpDest()) || !hasPort(dest.getHttpsDest()) ? DestinationType.http : DestinationType.https;
		}
		if (type == DestinationType.offline) {
			return offline(task, destName, file);
		}
		if (type != DestinationType.ftp && type != DestinationType.http && type != DestinationType.https) {
			return TransferErrorCode.TYPE_NOT_SUPPORTED;
		}
		// A jump destination on the chosen transfer setting redirects the send to that destination
		// and is recorded as jumpDest in the header. The type chosen above is kept.
		Destination sub = sub(dest, type);
		if (sub != null && StringUtils.isNotBlank(sub.getJumpDest())) {
			task.getExtInfo().put("jumpDest", sub.getJumpDest());
			dest = local().getDestConfig().getDest(sub.getJumpDest());
			if (dest == null) {
				return TransferErrorCode.DEST_NOT_EXISTS;
			}
		}
		// ftp (auto: 目的地有FTP端口时): 数据包上传到目的地的FTP服务器
		if (type == DestinationType.ftp) {
			return FtpTransfer.send(context, task, dest, file);
		}
		// type can only be http or https here. The setting may be null, and url then uses the
		// destination's own values.
		HttpDestination h = (HttpDestination) sub(dest, type);
		String url = url(type.toString(), dest, h);
		ExchangeClient client = type == DestinationType.https ? new ExchangeClient(url, url("http", dest, dest.getHttpDest()))
				: new ExchangeClient(url);
		client.setExchangeContext(context.getExchangeContext());
		task.setRunningInfo("[" + dest.getName() + "] " + url);
		long start = System.currentTimeMillis();
		long size = 0;
		String name = null;
		// The file is uploaded first under a fresh random name, and the header then goes to
		// transfer_data with that name so the receiver can pair the two. A header-only task sends
		// a null I_FILE_NAME and size 0.
		if (file != null) {
			name = PlatformUtils.uuid();
			client.send(file, name, "");
			size = file.length();
		}
		DataItem code = ServiceBus.call(context, client, TransferServiceSymbol.transfer_data, "I_HEADER",
				task.getExtInfo().toString(), "I_FILE_NAME", name).get(IServiceUnit.OUT_SERVICE_INFO);
		task.setTransferTime(System.currentTimeMillis() - start, size);
		return ((Integer) code.getValue()).intValue();
	}

	/**
	 * 离线发送: 数据与数据头作为数据包(及其MD5)写入离线发送目录下目的地的目录, 等待摆渡
	 */
	private int offline(Task task, String destName, File data) throws Exception {
		TransferSystemConfig c = local().getTransferSystemConfig();
		File pkg = OffLinePackage.write(new File(c.resolve(c.getOfflineSendDataDir()), destName), task.getId(), task.getExtInfo(), data);
		task.setRunningInfo("[" + destName + "] " + pkg.getAbsolutePath());
		return TransferErrorCode.SUCCESS;
	}

	/**
	 * 目的地中该传输方式的设置(ftp, http 或 https)
	 */
	private static Destination sub(MixDestination d, DestinationType type) {
		return type == DestinationType.ftp ? d.getFtpDest() : type == DestinationType.https ? d.getHttpsDest() : d.getHttpDest();
	}

	private static boolean hasPort(Destination h) {
		return h != null && StringUtils.isNotBlank(h.getPort());
	}

	public static String url(String scheme, MixDestination d, HttpDestination h) {
		String port = hasPort(h) ? h.getPort() : d.getPort();
		String root = h != null && StringUtils.isNotBlank(h.getContextRoot()) ? h.getContextRoot() : d.getContextRoot();
		String ip = h != null && StringUtils.isNotBlank(h.getIp()) ? h.getIp() : d.getIp();
		return scheme + "://" + ip + ":" + port + "/" + root + "/DistributeService";
	}

	/**
	 * 数据或反馈到达本平台: 目标是其它平台时成为中转任务; 反馈结束源发送任务; 数据交给接收者(接收任务),
	 * 大文件存入大文件存储目录. 返回错误码.
	 */
	public int arrived(JSONObject header, File file) throws Exception {
		String dest = header.getString("dest");
		TaskStoreManager store = context.getTaskStoreManager();
		TransferSystemConfig c = local().getTransferSystemConfig();
		// A header for another domain that is a known destination here becomes a jump task. The
		// old jumpDest is dropped, and transfer sets it again if the next hop redirects. The file
		// moves to the send data directory under a random name.
		if (!dest.equals(local().getDestConfig().getDomain())) {
			if (local().getDestConfig().getDest(dest) == null) {
				FileUtils.deleteQuietly(file);
				return TransferErrorCode.DEST_NOT_EXISTS;
			}
			header.remove("jumpDest");
			if (file != null) {
				header.put("dataStoreId", move(file, new File(c.resolve(c.getSendDataDir()), PlatformUtils.uuid())));
			}
			create(Task.JUMP, header);
			return TransferErrorCode.SUCCESS;
		}
		if (Task.FEEDBACK.equals(header.optString("messageType"))) {
			// A feedback finds the send task by the taskId it carries, records the receive task id
			// and finishes the send task. An unknown id gives TASK_NOT_EXISTS.
			Task t = store.getSendTaskMap().get(header.optString("taskId"));
			if (t == null) {
				return TransferErrorCode.TASK_NOT_EXISTS;
			}
			t.getExtInfo().put("receiveTaskId", header.optString("receiveTaskId"));
			t.setStatus(TaskStatus.FINISHED);
			store.save(t);
			return TransferErrorCode.SUCCESS;
		}
		String receiver = header.optString("receiver");
		// An empty receiver skips this check. A named receiver must be in the local receiver list,
		// or the upload is deleted.
		if (StringUtils.isNotEmpty(receiver) && !local().getDataUserConfig().getReceiverList().contains(receiver)) {
			FileUtils.deleteQuietly(file);
			return TransferErrorCode.RECEIVER_NOT_EXISTS;
		}
		String fileName = header.optString("fileName");
		File mdt = local().getMdtConfig().resolve(local().getMdtConfig().getStoreDir());
		File target = StringUtils.isNotEmpty(fileName) ? new File(mdt, fileName)
				: new File(c.resolve(c.getReceiveDataDir()), PlatformUtils.uuid());
		// fileName must resolve inside the MDT store directory. A name like ../x, whose canonical
		// path leaves that directory, is refused and the upload is deleted.
		if (StringUtils.isNotEmpty(fileName) && !target.getCanonicalPath().startsWith(mdt.getCanonicalPath() + File.separator)) {
			FileUtils.deleteQuietly(file);
			return TransferErrorCode.FILE_NOT_EXISTS;
		}
		if (file != null) {
			header.put("dataStoreId", move(file, target));
		}
		if (StringUtils.isNotEmpty(receiver)) {
			Task t = store.create(Task.RECEIVE, header, 1);
			t.setStatus(TaskStatus.RECEIVE_WAITING);
			store.save(t);
		}
		return TransferErrorCode.SUCCESS;
	}

	private static String move(File file, File target) throws Exception {
		// An existing target is deleted first, because FileUtils.moveFile fails when the
		// destination already exists.
		FileUtils.deleteQuietly(target);
		FileUtils.moveFile(file, target);
		return target.getAbsolutePath();
	}

	/**
	 * 接收确认: 结束接收任务, 由反馈任务把确认送回源平台
	 */
	public void ack(Task receive) {
		receive.setStatus(TaskStatus.RECEIVE_ACKED);
		context.getTaskStoreManager().save(receive);
		JSONObject ext = new JSONObject();
		ext.put("messageType", Task.FEEDBACK);
		// The feedback goes back to the receive task's srcDomain with the original taskId, so
		// arrived on that platform can finish its send task.
		ext.put("dest", receive.ext("srcDomain"));
		ext.put("taskId", receive.ext("taskId"));
		ext.put("receiveTaskId", receive.getId());
		create(Task.FEEDBACK, ext);
	}
}

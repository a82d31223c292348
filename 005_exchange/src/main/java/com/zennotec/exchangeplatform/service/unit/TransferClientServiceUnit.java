/*
 * Handles a client's data transfer requests. It sends text through a new send task, queries or
 * deletes that task by compatible id, and lists, reads and acknowledges a receiver's receive
 * tasks. Each case stores its answer in value; the receive-side cases also set receiver, which
 * after the switch is recorded with the caller address in the client info utilities. The static
 * send and sendTask helpers are shared with MDTClientServiceUnit.
 */
package com.zennotec.exchangeplatform.service.unit;

import com.zennotec.PlatformContext;
import com.zennotec.PlatformUtils;
import com.zennotec.exchangeplatform.config.platform.TransferSystemConfig;
import com.zennotec.exchangeplatform.platformtask.Task;
import com.zennotec.exchangeplatform.platformtask.TaskSortComparator;
import com.zennotec.exchangeplatform.platformtask.TaskStatus;
import com.zennotec.exchangeplatform.platformtask.TaskStoreManager;
import com.zennotec.exchangeplatform.service.common.TransferClientServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.exception.ServiceException_1_X;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.InnerDataSymbol;
import com.zennotec.exchangeplatform.service.io.OutService;
import com.zennotec.transferplatform.common.TransferErrorCode;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.sf.json.JSONObject;

import org.apache.commons.io.FileUtils;
import org.apache.commons.lang.StringUtils;

/**
 * 数据传输服务(1.X): 发送数据(存入发送数据目录, 由发送任务送到目的地), 发送任务的状态和删除;
 * 接收者的数据列表(以逗号分隔的数据标识), 取数据, 数据的信息和头, 接收确认. get_data 取最早的
 * 一条待接收数据并确认. 接收的服务按接收者记下客户端(地址, 调用时间).
 */
public class TransferClientServiceUnit implements IServiceUnit {

	public void service(PlatformContext context, String symbol, InService in, OutService out) throws Exception {
		TaskStoreManager store = context.getTaskStoreManager();
		Object value = null;
		String receiver = null;
		switch (TransferClientServiceSymbol_1_X.valueOf(symbol)) {
		case send_data:
			TransferSystemConfig c = context.localConfig().getTransferSystemConfig();
			// Each send gets a new uuid file name in the send data directory, so two sends don't
			// write the same file.
			File file = new File(c.resolve(c.getSendDataDir()), PlatformUtils.uuid());
			// String.valueOf writes the text 'null' for a missing I_DATA rather than failing.
			FileUtils.writeStringToFile(file, String.valueOf(in.get("I_DATA")), "UTF-8");
			value = send(context, in, file, null).getCompatibleId();
			break;
		case get_send_status:
			value = sendTask(store, in).getStatus();
			break;
		case get_send_status_info:
			Task t = sendTask(store, in);
			value = TaskStatus.getStatusMeanCN(t.getStatus());
			// Error details are appended only when the last code isn't SUCCESS; e.g. code 3 gives
			// the status text, then ': ', the error text and '[3]'.
			if (t.getLastErrorCode() != TransferErrorCode.SUCCESS) {
				value = value + ": " + TransferErrorCode.getErrInfo(t.getLastErrorCode()) + "[" + t.getLastErrorCode() + "]";
			}
			break;
		case del_send_task:
			// Unlike get_send_status, an unknown id is not an error here; the answer is simply
			// false.
			t = store.getByCompatibleId(Task.SEND, (Integer) in.get("I_TASK_ID"));
			if (t != null) {
				store.remove(t);
			}
			value = t != null;
			break;
		case get_data_list:
			receiver = String.valueOf(in.get("I_RECEIVER"));
			value = StringUtils.join(waitingIds(store, receiver), ",");
			break;
		case get_data:
			receiver = String.valueOf(in.get("I_RECEIVER"));
			List<String> ids = waitingIds(store, receiver);
			// With no waiting data, the answer stays null and nothing is acknowledged.
			if (!ids.isEmpty()) {
				// The first id in waitingIds order is read and then acknowledged, so a read
				// failure leaves the task unacknowledged.
				t = store.getReceiveTaskMap().get(ids.get(0));
				value = data(t);
				context.getTaskCenter().getTaskManager().ack(t);
			}
			break;
		case get_data_info_by_id:
			t = receiveTask(store, in);
			receiver = t.ext("receiver");
			value = t.ext("ext");
			break;
		case get_data_head_by_id:
			t = receiveTask(store, in);
			receiver = t.ext("receiver");
			value = t.getExtInfo().toString();
			break;
		case get_data_by_id:
			t = receiveTask(store, in);
			receiver = t.ext("receiver");
			value = data(t);
			// Only a waiting task moves to RECEIVED; it stays listed by waitingIds, which accepts
			// both statuses.
			if (t.getStatus() == TaskStatus.RECEIVE_WAITING) {
				t.setStatus(TaskStatus.RECEIVED);
				store.save(t);
			}
			break;
		case receive_ack:
			t = receiveTask(store, in);
			receiver = t.ext("receiver");
			context.getTaskCenter().getTaskManager().ack(t);
			value = TransferErrorCode.SUCCESS;
			break;
		}
		// The send-side cases leave receiver null, so only receive calls are recorded.
		if (receiver != null) {
			context.getClientInfoUtils().called(receiver, String.valueOf(in.get(InnerDataSymbol._CALLER_INFO.toString())));
		}
		out.putDataItem(DataItem.valueOf(OUT_SERVICE_INFO, value));
	}

	/**
	 * 新建发送任务: 数据文件 file 送到 I_DEST 的接收者 I_RECEIVER, I_FILE_INFO 为数据的信息
	 */
	static Task send(PlatformContext context, InService in, File file, String fileName) {
		// The task is described by this JSON: destination, receiver and info, with receiver and
		// info defaulting to empty strings when absent, plus the data path, size and send time
		// taken from the file.
		JSONObject ext = new JSONObject();
		ext.put("messageType", "data");
		ext.put("dest", in.get("I_DEST"));
		ext.put("receiver", in.get("I_RECEIVER") == null ? "" : in.get("I_RECEIVER"));
		ext.put("ext", in.get("I_FILE_INFO") == null ? "" : in.get("I_FILE_INFO"));
		ext.put("dataStoreId", file.getAbsolutePath());
		ext.put("dataSize", file.length());
		ext.put("sendTime", System.currentTimeMillis());
		// A non-null fileName marks a large-file send and also records the client's local file
		// name.
		if (fileName != null) {
			ext.put("fileName", fileName);
			ext.put("dataName", in.get("I_LOCAL_FILE_NAME"));
		}
		return context.getTaskCenter().getTaskManager().create(Task.SEND, ext);
	}

	static Task sendTask(TaskStoreManager store, InService in) {
		// A missing task becomes a service error carrying the TASK_NOT_EXISTS text.
		Task t = store.getByCompatibleId(Task.SEND, (Integer) in.get("I_TASK_ID"));
		if (t == null) {
			throw new ServiceException_1_X(TransferErrorCode.getErrInfo(TransferErrorCode.TASK_NOT_EXISTS));
		}
		return t;
	}

	private static Task receiveTask(TaskStoreManager store, InService in) {
		// Receive tasks are looked up by string id, so I_DATA_ID may arrive as any type whose
		// string form is the id.
		Task t = store.getReceiveTaskMap().get(String.valueOf(in.get("I_DATA_ID")));
		if (t == null) {
			throw new ServiceException_1_X(TransferErrorCode.getErrInfo(TransferErrorCode.TASK_NOT_EXISTS));
		}
		return t;
	}

	/**
	 * 接收者未确认的数据, 先到的在前
	 */
	private static List<String> waitingIds(TaskStoreManager store, String receiver) {
		List<Task> tasks = new ArrayList<Task>();
		// Both RECEIVE_WAITING and RECEIVED tasks are collected, so data read by id but not yet
		// acknowledged is still listed.
		for (Task t : store.getReceiveTaskMap().values()) {
			if (receiver.equals(t.ext("receiver"))
					&& (t.getStatus() == TaskStatus.RECEIVE_WAITING || t.getStatus() == TaskStatus.RECEIVED)) {
				tasks.add(t);
			}
		}
		Collections.sort(tasks, Collections.reverseOrder(new TaskSortComparator()));
		List<String> ids = new ArrayList<String>();
		for (Task t : tasks) {
			ids.add(t.getId());
		}
		return ids;
	}

	/**
	 * 数据的内容; 大文件给出其在大文件存储目录中的文件名
	 */
	private static String data(Task t) throws Exception {
		// A non-empty fileName wins; otherwise the whole data file at dataStoreId is read as
		// UTF-8.
		if (StringUtils.isNotEmpty(t.ext("fileName"))) {
			return t.ext("fileName");
		}
		return FileUtils.readFileToString(new File(t.ext("dataStoreId")), "UTF-8");
	}
}

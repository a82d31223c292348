/*
 * Carries text data between exchange endpoints over the 1.x interface. It sends data to a
 * destination and receiver, polls and deletes send tasks, fetches received data, lists, headers
 * and info by receiver or data id, and acknowledges receipt. The DataHandler methods wrap the
 * string operations: two put a fetched string into a text/html DataHandler, and SendDataHandler
 * reads a handler's stream into a string before passing it to SendData. Every bus call goes
 * through the base service call and reads OUT_SERVICE_INFO.
 */
package com.zennotec.summer.component.exchange.console.service;

import com.zennotec.exchangeplatform.service.call.ServiceInterfaceType;
import com.zennotec.exchangeplatform.service.common.MTDClientServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.common.TransferClientServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.OutService;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.activation.DataHandler;

public class TransferClientService extends AbstractService_1_X {

	public int SendData(String sendData, String dest, String receiver,
			String info) {
		InService in = this
				.createInService(TransferClientServiceSymbol_1_X.send_data);
		// The payload travels as one string item, so it is GBK round-tripped like the other string
		// arguments before dispatch.
		DataItem data = DataItem.valueOf("I_DATA", sendData);
		in.put(data);
		data = DataItem.valueOf("I_DEST", dest);
		in.put(data);
		data = DataItem.valueOf("I_RECEIVER", receiver);
		in.put(data);
		data = DataItem.valueOf("I_FILE_INFO", info);
		in.put(data);
		try {
			OutService out = this.service(in);
			// Only this method checks the reply's own exception. Rethrowing it lands in the catch
			// below, so a failed send returns -1 instead of whatever int the reply holds.
			if (out.getException() != null) {
				throw out.getException();
			} else {
				return out.getInt(OUT_SERVICE_INFO);
			}
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int getSendStatus(int taskID) {
		InService in = this
				.createInService(TransferClientServiceSymbol_1_X.get_send_status);
		// An int item, so it skips the GBK round trip that string arguments get.
		DataItem data = DataItem.valueOf("I_TASK_ID", taskID);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getInt(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public String getSendStatusInfo(int taskID) {
		InService in = this
				.createInService(TransferClientServiceSymbol_1_X.get_send_status_info);
		DataItem data = DataItem.valueOf("I_TASK_ID", taskID);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public boolean DelSendTask(int taskID) {
		InService in = this
				.createInService(TransferClientServiceSymbol_1_X.del_send_task);
		DataItem data = DataItem.valueOf("I_TASK_ID", taskID);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getBoolean(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public String GetData(String receiver) {
		InService in = this
				.createInService(TransferClientServiceSymbol_1_X.get_data);
		DataItem data = DataItem.valueOf("I_RECEIVER", receiver);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String GetDataList(String receiver) {
		InService in = this
				.createInService(TransferClientServiceSymbol_1_X.get_data_list);
		DataItem data = DataItem.valueOf("I_RECEIVER", receiver);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String GetDataInfoByID(String dataId) {
		InService in = this
				.createInService(TransferClientServiceSymbol_1_X.get_data_info_by_id);
		DataItem data = DataItem.valueOf("I_DATA_ID", dataId);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String GetDataHeaderById(String dataId) {
		InService in = this
				.createInService(TransferClientServiceSymbol_1_X.get_data_head_by_id);
		DataItem data = DataItem.valueOf("I_DATA_ID", dataId);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String GetDataByID(String dataId) {
		InService in = this
				.createInService(TransferClientServiceSymbol_1_X.get_data_by_id);
		DataItem data = DataItem.valueOf("I_DATA_ID", dataId);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public int ReceiveAck(String dataId) {
		InService in = this
				.createInService(TransferClientServiceSymbol_1_X.receive_ack);
		DataItem data = DataItem.valueOf("I_DATA_ID", dataId);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getInt(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public String GetErrInfo(int errCode) {
		// Uses the MDT client's error-info operation symbol, so error codes from both client
		// classes are looked up through the same operation.
		InService in = this
				.createInService(MTDClientServiceSymbol_1_X.get_error_info);
		DataItem data = DataItem.valueOf("I_ERROR_CODE", errCode);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected String type() {
		return ServiceInterfaceType.web_service_1_x.toString();
	}

	/**
	 * The taskID argument is passed to GetDataByID as a data id. If that fetch fails, its null
	 * result is wrapped as it is.
	 */
	public DataHandler GetDataHandlerByID(String taskID) {
		String data = GetDataByID(taskID);
		DataHandler dh = new DataHandler(data, "text/html");
		return dh;
	}

	public DataHandler GetDataHandler(String receiver) {
		String sData = GetData(receiver);
		DataHandler dh = new DataHandler(sData, "text/html");
		return dh;
	}

	public int SendDataHandler(DataHandler dh, String dest, String receiver,
			String info) {
		StringBuffer sb = new StringBuffer(64);
		InputStream input = null;

		try {
			input = dh.getInputStream();

			// Copies the stream in 4096-byte chunks. For example, a 10000-byte body takes reads of
			// 4096, 4096 and 1808 bytes before read returns -1.
			byte[] buffer = new byte[4096];
			int n = 0;
			String temp = "";
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			while ((n = input.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			// Decodes with the platform default charset, so the same bytes can give different text
			// on servers with different defaults. The GBK pass in the base call then runs on this
			// string.
			temp = new String(bytes.toByteArray());
			sb.append(temp);
		} catch (Exception e) {
			e.printStackTrace();
			// A read failure returns -1 without calling SendData, which matches SendData's own
			// failure value.
			return -1;
		} finally {
			// Closes the handler's stream on every path. A failure to close is only printed and
			// does not change the result.
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// Reached only after the stream has been fully read and closed.
		return SendData(sb.toString(), dest, receiver, info);
	}

}

/*
 * Wraps the MDT client operations of the 1.x interface: port and file-name lookups, error text,
 * task error code and status, sending a file to a destination or receiver, and deleting or
 * checking a server file. Each method starts a request with its operation symbol, adds its
 * arguments as I_* data items, and runs it through the base service call. It then reads
 * OUT_SERVICE_INFO as an int, String or boolean. Failures are printed and mapped by return type to
 * -1, null or false.
 */
package com.zennotec.summer.component.exchange.console.service;

import com.zennotec.exchangeplatform.service.call.ServiceInterfaceType;
import com.zennotec.exchangeplatform.service.common.MTDClientServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.OutService;

public class MDTClientService extends AbstractService_1_X {
	public int GetMDTPort() {
		
		// Sends no arguments of its own. A -1 result means the call or the int read failed.
		InService in = this.createInService(MTDClientServiceSymbol_1_X.get_mdt_port);
		try {
			OutService out = this.service(in);
			return out.getInt(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public String GetMDTFileName(String user) {
		InService in = this.createInService(MTDClientServiceSymbol_1_X.get_mtd_file_name);
		try {
			OutService out = this.service(in);
			return out.getString(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public String GetErrInfo(int errCode) {
		InService in = this.createInService(MTDClientServiceSymbol_1_X.get_error_info);
		// The int is stored as given. Only String values pass through the GBK round trip in the
		// base service call.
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

	public int GetSendingErrCode(int taskId) {
		InService in = this.createInService(MTDClientServiceSymbol_1_X.get_Sending_error_code);
		// Same request shape as GetSendingStatus; only the operation symbol differs.
		DataItem data = DataItem.valueOf("I_TASK_ID", taskId);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getInt(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int GetSendingStatus(int taskId) {
		InService in = this.createInService(MTDClientServiceSymbol_1_X.get_Sending_status);
		DataItem data = DataItem.valueOf("I_TASK_ID", taskId);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getInt(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	public int SendMDT(String localFileName, String serverFileName, String dest) {
		InService in = this.createInService(MTDClientServiceSymbol_1_X.send_mdt);
		// As long as these ids are not InnerDataSymbol names, the three string values are GBK
		// round-tripped before dispatch.
		DataItem data = DataItem.valueOf("I_LOCAL_FILE_NAME", localFileName);
		in.put(data);
		data = DataItem.valueOf("I_SERVER_FILE_NAME", serverFileName);
		in.put(data);
		data = DataItem.valueOf("I_DEST", dest);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getInt(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * Carries the same items as SendMDT plus I_RECEIVER and I_FILE_INFO. The reply int is returned
	 * unchanged, or -1 on any exception.
	 */
	public int SendToReceiver(String localFileName, String serverFileName,String dest,String receiver,String info) {
		InService in = this.createInService(MTDClientServiceSymbol_1_X.send_to_receiver);
		DataItem data = DataItem.valueOf("I_LOCAL_FILE_NAME", localFileName);
		in.put(data);
		data = DataItem.valueOf("I_SERVER_FILE_NAME", serverFileName);
		in.put(data);
		data = DataItem.valueOf("I_DEST", dest);
		in.put(data);
		data = DataItem.valueOf("I_RECEIVER", receiver);
		in.put(data);
		data = DataItem.valueOf("I_FILE_INFO", info);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getInt(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/**
	 * False covers both a false reply and any failure during the call.
	 */
	public boolean DelMDT(String serverFileName) {
		InService in = this.createInService(MTDClientServiceSymbol_1_X.del_mdt);
		DataItem data = DataItem.valueOf("I_SERVER_FILE_NAME", serverFileName);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getBoolean(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	public boolean CheckMDT(String serverFileName) {
		InService in = this.createInService(MTDClientServiceSymbol_1_X.check_mdt);
		DataItem data = DataItem.valueOf("I_SERVER_FILE_NAME", serverFileName);
		in.put(data);
		try {
			OutService out = this.service(in);
			return out.getBoolean(OUT_SERVICE_INFO);
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Marks this class's requests as coming through the 1.x web-service interface.
	 */
	@Override
	protected String type() {
		return ServiceInterfaceType.web_service_1_x.toString();
	}
}

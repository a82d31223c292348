/*
 * Serves large-file transfer requests against the MDT store directory resolved from config. A send
 * request first checks that the named file lies inside the store and exists, then creates a send
 * task through TransferClientServiceUnit.send and answers with its compatible id. Status and
 * error-code lookups reuse that class's sendTask. Delete and check also confine the name to the
 * store; the other cases give the port, a fresh uuid file name or an error text.
 */
package com.zennotec.exchangeplatform.service.unit;

import com.zennotec.PlatformContext;
import com.zennotec.PlatformUtils;
import com.zennotec.exchangeplatform.config.platform.MassDataTransferConfig;
import com.zennotec.exchangeplatform.service.common.MTDClientServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.exception.ServiceException_1_X;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.OutService;
import com.zennotec.transferplatform.common.TransferErrorCode;

import java.io.File;
import java.io.IOException;

/**
 * 大文件传输服务(1.X): 存储目录中的文件由发送任务送到目的地的存储目录, 同名文件被替换
 */
public class MDTClientServiceUnit implements IServiceUnit {

	public void service(PlatformContext context, String symbol, InService in, OutService out) throws Exception {
		MassDataTransferConfig c = context.localConfig().getMdtConfig();
		File store = c.resolve(c.getStoreDir());
		String serverFile = (String) in.get("I_SERVER_FILE_NAME");
		Object value = null;
		switch (MTDClientServiceSymbol_1_X.valueOf(symbol)) {
		case get_mdt_port:
			// The configured port is trimmed so surrounding spaces don't break parsing; a
			// non-numeric value throws NumberFormatException.
			value = Integer.valueOf(c.getPort().trim());
			break;
		case get_mtd_file_name:
			value = PlatformUtils.uuid();
			break;
		case get_error_info:
			value = TransferErrorCode.getErrInfo((Integer) in.get("I_ERROR_CODE"));
			break;
		case get_Sending_error_code:
			value = TransferClientServiceUnit.sendTask(context.getTaskStoreManager(), in).getLastErrorCode();
			break;
		case get_Sending_status:
			value = TransferClientServiceUnit.sendTask(context.getTaskStoreManager(), in).getStatus();
			break;
		case send_mdt:
		case send_to_receiver:
			File file = new File(store, serverFile);
			// A name such as '../x' resolves outside the store and is refused in the same way as a
			// missing file.
			if (!inStore(store, file) || !file.isFile()) {
				throw new ServiceException_1_X(TransferErrorCode.getErrInfo(TransferErrorCode.FILE_NOT_EXISTS));
			}
			value = TransferClientServiceUnit.send(context, in, file, serverFile).getCompatibleId();
			break;
		case del_mdt:
			// Answers false both for a name outside the store and for a delete that fails.
			value = inStore(store, new File(store, serverFile)) && new File(store, serverFile).delete();
			break;
		case check_mdt:
			value = inStore(store, new File(store, serverFile)) && new File(store, serverFile).isFile();
			break;
		}
		out.putDataItem(DataItem.valueOf(OUT_SERVICE_INFO, value));
	}

	private static boolean inStore(File store, File file) throws IOException {
		// The appended separator keeps a sibling such as 'store2' from matching the prefix
		// 'store'; canonical paths resolve '..' and links before the comparison.
		String root = store.getCanonicalPath() + File.separator;
		return file.getCanonicalPath().startsWith(root);
	}
}

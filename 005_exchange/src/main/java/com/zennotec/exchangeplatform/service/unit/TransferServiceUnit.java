/*
 * Accepts an arriving header and an optional uploaded file from another platform, passes both to
 * the task manager's arrived, and answers with the code it returns.
 */
package com.zennotec.exchangeplatform.service.unit;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.OutService;

import java.io.File;

import net.sf.json.JSONObject;

/**
 * 平台之间的服务: 数据头 I_HEADER 与已上传到数据目录的文件 I_FILE_NAME 到达本平台, 应答错误码
 */
public class TransferServiceUnit implements IServiceUnit {

	public void service(PlatformContext context, String symbol, InService in, OutService out) throws Exception {
		String name = (String) in.get("I_FILE_NAME");
		// With no I_FILE_NAME, null is passed on as the file.
		File file = name == null ? null : new File(context.getExchangeContext().getHomeDirectory(), name);
		if (file != null) {
			// The canonical paths of home and file are compared with a trailing separator, so the
			// file must lie inside the home directory; a name like '../x' is refused with
			// IllegalArgumentException.
			String home = new File(context.getExchangeContext().getHomeDirectory(), ".").getCanonicalPath();
			if (!file.getCanonicalPath().startsWith(home.endsWith(File.separator) ? home : home + File.separator)) {
				throw new IllegalArgumentException("I_FILE_NAME is not within the data directory: " + name);
			}
		}
		int code = context.getTaskCenter().getTaskManager().arrived(JSONObject.fromObject(in.get("I_HEADER")), file);
		out.putDataItem(DataItem.valueOf(OUT_SERVICE_INFO, code));
	}
}

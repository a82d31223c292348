/*
 * Returns one item of local platform information as the single OUT_SERVICE_INFO item, picked by
 * the EPConsoleServiceSymbol_1_X constant: the destination domain, the MDT store directory as
 * configured, the local FTP directory resolved to an absolute path, or the FTP address, port, user
 * and password as stored.
 */
package com.zennotec.exchangeplatform.service.unit;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.config.platform.DestConfig;
import com.zennotec.exchangeplatform.service.common.EPConsoleServiceSymbol_1_X;
import com.zennotec.exchangeplatform.service.io.DataItem;
import com.zennotec.exchangeplatform.service.io.InService;
import com.zennotec.exchangeplatform.service.io.OutService;

/**
 * 本地平台信息服务(1.X): 平台名称(网络标识), MDT存储目录, 本地FTP的路径(实际目录的绝对路径)、地址、端口、用户和口令
 */
public class EPConsoleServiceUnit implements IServiceUnit {

	public void service(PlatformContext context, String symbol, InService in, OutService out) {
		DestConfig dest = context.localConfig().getDestConfig();
		String value = null;
		switch (EPConsoleServiceSymbol_1_X.valueOf(symbol)) {
		case get_ep_name:
			value = dest.getDomain();
			break;
		case get_mtd_save_path:
			value = context.localConfig().getMdtConfig().getStoreDir();
			break;
		case get_ftp_path:
			// Only the FTP path is resolved against the config; the MDT store directory above is
			// returned as configured, and may be relative.
			value = dest.resolve(dest.getLocalFtpRealPath()).getAbsolutePath();
			break;
		case get_ftp_ip:
			value = dest.getLocalFtpIp();
			break;
		case get_ftp_port:
			value = dest.getLocalFtpPort();
			break;
		case get_ftp_user:
			value = dest.getLocalFtpUser();
			break;
		case get_ftp_password:
			value = dest.getLocalFtpPassword();
			break;
		}
		out.putDataItem(DataItem.valueOf(OUT_SERVICE_INFO, value));
	}
}

/*
 * Helpers for handlers and actions: resolving where a transferred file lives under the handler's
 * home directory, and building the standard packets. Data paths are joined by PathUtil and then
 * checked to lie inside the home directory; the temp path and the chosen path both build on that.
 * Request and feedback packets start from getBasePacket, with feedback packets adding a status
 * entry. getFeedBackDataPacket wraps the first feedback item taken from the context.
 */
package com.zennotec.summer.component.dataexchange.exchange.common;

import com.zennotec.summer.component.dataexchange.core.packet.IExchangeData;
import com.zennotec.summer.component.dataexchange.core.packet.data.XMLExchangeData;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.exception.HandlerException;
import com.zennotec.summer.component.dataexchange.exchange.packet.ExchangeDataPacket;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.FileInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.ServiceInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.StatusInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.VersionInfo;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Handler帮助类
 * 
 */
public class HandlerUtil {

	/**
	 * 获取数据文件的绝对路径
	 * 
	 * @param context 处理上下文
	 * @param fileInfo 文件信息
	 * @return 数据文件的绝对路径
	 */
	public static String getDataPath(HandlerContext context, FileInfo fileInfo) {

		String hp = context.getHomeDirectory();
		String rp = fileInfo.getPath();
		String fn = fileInfo.getName();

		String sp = PathUtil.getAbsolutePath(hp, rp, fn);
		// Without this check, a relative path such as "../x" could make the joined result leave
		// the home directory.
		checkInsideHome(hp, sp);
		return sp;
	}

	/**
	 * Both paths are made canonical before comparing, so "..", "." and symbolic links are
	 * resolved. For example, home "/data" with path "/data/../etc/x" becomes "/etc/x", which does
	 * not start with "/data/" and is rejected with IllegalArgumentException.
	 */
	private static void checkInsideHome(String home, String path) {
		try {
			// A null home is treated as the empty path, which File resolves against the current
			// working directory.
			String base = new File(home == null ? "" : home).getCanonicalPath();
			String target = new File(path).getCanonicalPath();
			// Appending the separator before the prefix test keeps a sibling such as "/data2/x"
			// from passing as inside "/data".
			String prefix = base.endsWith(File.separator) ? base : base
					+ File.separator;
			if (!target.equals(base) && !target.startsWith(prefix)) {
				throw new IllegalArgumentException(
						"path is outside the home directory: " + path);
			}
		} catch (IOException e) {
			// If either path cannot be resolved, the failure surfaces as IllegalArgumentException,
			// the same type used for an outside path.
			throw new IllegalArgumentException("invalid path: " + path, e);
		}
	}

	/**
	 * 获取临时数据文件的绝对路径
	 * 
	 * @param context 处理上下文
	 * @param fileInfo 文件信息
	 * @return 临时数据文件的绝对路径
	 */
	public static String getTempDataPath(HandlerContext context,
			FileInfo fileInfo) {
		// Inherits the home-directory check from getDataPath, then appends the context's temporary
		// suffix.
		return getDataPath(context, fileInfo) + context.getTempSuffix();
	}

	/**
	 * 获取文件的绝对路径
	 * 
	 * @param context 处理上下文
	 * @param fileInfo 文件信息
	 * @return 临时存储时为临时文件路径，否则为数据文件路径
	 */
	public static String getPath(HandlerContext context, FileInfo fileInfo) {
		// Both paths are built, and so both are checked, whatever the temp-store flag says.
		String dp = getDataPath(context, fileInfo);
		String tdp = getTempDataPath(context, fileInfo);
		String p = dp;
		if (context.isTempStore()) {
			p = tdp;
		}
		return p;
	}

	/**
	 * 基础包，包括服务类型的包 和 版本类型的包
	 * 
	 * @return 基础包
	 * @throws Exception
	 */
	public static ExchangeDataPacket getBasePacket() throws Exception {
		// Version info comes first, then service info; the action classes add their own entries
		// after these two.
		ExchangeDataPacket bdp = new ExchangeDataPacket();

		// 增加版本号信息
		VersionInfo vi = new VersionInfo();
		bdp.addInfo(vi);

		// 增加服务类型
		ServiceInfo sip = new ServiceInfo();
		bdp.addInfo(sip);
		return bdp;
	}

	/**
	 * 获取反馈基本的数据包，包括状态信息，版本信息和服务类型
	 * 
	 * @return 基础反馈数据包
	 * @throws Exception
	 */
	public static ExchangeDataPacket getFeedBackBasePacket(int status) throws Exception {
		ExchangeDataPacket bdp = getBasePacket();

		// 增加状态信息
		StatusInfo fbsi = new StatusInfo(status);
		bdp.addInfo(fbsi);
		return bdp;
	}
	
	/**
	 * 获取反馈数据包
	 * @param context 处理上下文
	 * @return 反馈数据包
	 * @throws Exception
	 */
	public static ExchangeDataPacket getFeedBackDataPacket(
			HandlerContext context) throws Exception {
		
		// Only the first item of the feedback list is used. A null list, an empty list, or a first
		// item that is not XML data each raise HandlerException.
		List<IExchangeData> list = context.getFeedBackDataList();
		
		if(list != null && list.size() > 0) {
			IExchangeData data = list.get(0);
			if(data instanceof XMLExchangeData) {
				XMLExchangeData xmlData = (XMLExchangeData) data;
				return new ExchangeDataPacket(xmlData);
			}else {
				throw new HandlerException("Not suport the ExchangeData packet !");
			}
		}else {
			throw new HandlerException(
					"can not file ExchangeData packet , data list is null !");
		}	
	}
}

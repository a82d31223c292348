/*
 * Checks one sub-server from the center. First it runs a connection test to the sub-server's URL.
 * Then it calls the detect service and splits the answer text on newlines, prefixing each line
 * with the sub-server's name. If that call fails, one failure line is added instead, so the
 * connection line always comes first.
 */
package com.zennotec.exchangeplatform.detect;

import com.zennotec.PlatformContext;
import com.zennotec.exchangeplatform.center.CenterClient;
import com.zennotec.exchangeplatform.center.SubServer;
import com.zennotec.exchangeplatform.service.common.CenterServiceSymbol;
import com.zennotec.exchangeplatform.service.unit.IServiceUnit;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 子服务器的检测: 中心到其 DistributeService 的连接, 及子服务器自己的检测(其本地平台的检测)的应答
 */
public class SubServerDetectCenter implements IDetectCenter {
	private final PlatformContext context;
	private final SubServer server;

	public SubServerDetectCenter(PlatformContext context, SubServer server) {
		this.context = context;
		this.server = server;
	}

	public List<String> test() {
		List<String> result = new ArrayList<String>();
		String what = "子服务器[" + server.getName() + "]";
		result.add(DetectManager.connect(context, what, server.getUrl()));
		try {
			Object answer = CenterClient.call(context, server.getUrl(), CenterServiceSymbol.detect).get(IServiceUnit.OUT_SERVICE_INFO).getValue();
			// String.valueOf turns a null answer into the text "null", which gives one line
			// instead of an exception.
			for (String line : Arrays.asList(String.valueOf(answer).split("\n"))) {
				result.add(what + " " + line);
			}
		} catch (Exception e) {
			result.add(DetectManager.FAILED + what + "的检测: " + e.getMessage());
		}
		return result;
	}
}

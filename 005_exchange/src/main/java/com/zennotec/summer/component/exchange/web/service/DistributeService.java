package com.zennotec.summer.component.exchange.web.service;

import com.zennotec.PlatformMain;
import com.zennotec.PlatformUtils;
import com.zennotec.exchangeplatform.event.EventLevel;
import com.zennotec.exchangeplatform.event.SystemEvent;
import com.zennotec.summer.component.dataexchange.core.util.FileUtil;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.server.ExchangeServer;
import com.zennotec.summer.component.exchange.main.ExchangePlatformInit;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * 数据交换Server启动的Servlet
 * 
 * 
 */
public class DistributeService extends HttpServlet {
private static final long serialVersionUID = -2387746598076720338L;

	/**
	 * The doGet method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to get.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	public void doGet(HttpServletRequest request,
			HttpServletResponse response) throws IOException, ServletException {
		doExchange(request, response);
	}

	/**
	 * The doPost method of the servlet. <br>
	 * 
	 * This method is called when a form has its tag value method equals to post.
	 * 
	 * @param request
	 *            the request send by the client to the server
	 * @param response
	 *            the response send by the server to the client
	 * @throws ServletException
	 *             if an error occurred
	 * @throws IOException
	 *             if an error occurred
	 */
	public void doPost(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		doExchange(request, response);
	}

	public void doExchange(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {

		InputStream in = request.getInputStream();
		OutputStream out = response.getOutputStream();

		PlatformMain pm = ExchangePlatformInit.getPlatformInstance();
		pm.getContext().initExchangeContext();

		String host = request.getRemoteHost();
		ExchangeContext exchangeContext = pm.getContext().getExchangeContext();
		Logger log = pm.getContext().logConfig().getTransferLog();

		String serverid = PlatformUtils.uuid();
		try {
			String msg = "START REQUEST,HOST-IP[%s],ID[%S]";
			msg = String.format(msg, host, serverid);
			SystemEvent event = new SystemEvent(host, 16777231);
			event.setDescribe(msg);
			pm.getContext().getEventPostManager().post(event);

			ExchangeServer es = new ExchangeServer(exchangeContext);
			es.process(in, out, host);
			in.close();
			out.close();

			msg = "END REQUEST,HOST-IP[%s],ID[%S]";
			msg = String.format(msg, host, serverid);
			event = new SystemEvent(host, 16777231);
			event.setDescribe(msg);
			pm.getContext().getEventPostManager().post(event);
		} catch (Exception e) {
			String msg = "ERROR REQUEST,HOST-IP[%s],ID[%S]";
			msg = String.format(msg, host, serverid);
			log.error(msg, e);

			SystemEvent event = new SystemEvent(host, 16777231);
			event.setLevel(EventLevel.error);
			event.setDescribe(msg);
			pm.getContext().getEventPostManager().post(event);
			FileUtil.closeInputStream(in);
			FileUtil.closeOutputStream(out);
			throw new IOException(e.getMessage());
		}

	}
}

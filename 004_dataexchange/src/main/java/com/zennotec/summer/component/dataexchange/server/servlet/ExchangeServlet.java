/*
 * Servlet that passes each GET or POST request body to a new ExchangeServer and writes its reply
 * straight into the response stream. Every request uses the same ExchangeContext, which init fills
 * from system properties before any request is served. doGet and doPost both go to doExchange.
 * doExchange closes both streams whether processing succeeds or fails, and turns any failure into
 * an IOException.
 */
package com.zennotec.summer.component.dataexchange.server.servlet;

import com.zennotec.summer.component.dataexchange.core.util.FileUtil;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.server.ExchangeServer;
import com.zennotec.summer.component.dataexchange.server.TransferServerMain;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ExchangeServlet extends HttpServlet{

	private static final long serialVersionUID = -2387746598076720338L;

	/**
	 * One context per servlet instance, handed to every ExchangeServer this servlet creates.
	 */
	protected ExchangeContext exchangeContext = new ExchangeContext();

	/**
	 * Takes the home directory and the server keystore from the system properties that the start
	 * class server.TransferServerMain sets; an unset property keeps the context's default.
	 */
	@Override
	public void init() throws ServletException {
		exchangeContext.setHomeDirectory(System.getProperty(TransferServerMain.HOME, exchangeContext.getHomeDirectory()));
		exchangeContext.setServerKeystore(System.getProperty(TransferServerMain.KEYSTORE, exchangeContext.getServerKeystore()));
		exchangeContext.setServerKeystorePws(System.getProperty(TransferServerMain.KEYSTORE_PASSWORD, exchangeContext.getServerKeystorePws()));
	}
	
	@Override
	public void doGet(HttpServletRequest request,HttpServletResponse response)
			throws IOException, ServletException {
		doExchange(request,response);
	}
	
	@Override
	public void doPost(HttpServletRequest request,HttpServletResponse response)
			throws ServletException, IOException {
		doExchange(request,response);
	}

	public void doExchange(HttpServletRequest request,HttpServletResponse response)
			throws ServletException, IOException {
		InputStream in = request.getInputStream();
		OutputStream out = response.getOutputStream();
		try{
			// A fresh server is built for each request, and the caller's remote address is passed
			// along with the streams.
			ExchangeServer es = new ExchangeServer(exchangeContext);
			es.process(in, out, request.getRemoteAddr());
			in.close();
			out.close();
		}catch(Exception e){
			FileUtil.closeInputStream(in);
			FileUtil.closeOutputStream(out);
			e.printStackTrace();
			// Only the message is carried over and the cause is not chained, so the stack trace
			// printed above is its only full record.
			throw new IOException(e.getMessage());
		}
	}
}

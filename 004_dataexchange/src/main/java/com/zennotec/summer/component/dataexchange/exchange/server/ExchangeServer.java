/*
 * Runs one exchange per process call: a new HandlerContext is built over the shared
 * ExchangeContext and given the remote host. It is then fed the input stream before the output
 * stream. Without a host, _SYSTEM is used.
 */
package com.zennotec.summer.component.dataexchange.exchange.server;

import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 描述：服务端
 */
public class ExchangeServer {

	/**
	 * Defaults to a new context; every HandlerContext that process makes shares whichever context
	 * is currently set.
	 */
	private ExchangeContext exchangeContext = new ExchangeContext();
	
	public ExchangeServer(ExchangeContext context) {
		this.exchangeContext = context;
	}
	
	public ExchangeServer() {
	}
	
	public ExchangeContext getExchangeContext() {
		return exchangeContext;
	}

	public void setExchangeContext(ExchangeContext exchangeContext) {
		this.exchangeContext = exchangeContext;
	}

	public void process(InputStream in , OutputStream out) throws Exception {
		process(in ,out,"_SYSTEM");
	}
	
	public void process(InputStream in , OutputStream out ,String host) throws Exception {
		HandlerContext context = new HandlerContext(this.exchangeContext);
		context.setRemoteHost(host);
		context.in(in);
		context.out(out);
	}
}

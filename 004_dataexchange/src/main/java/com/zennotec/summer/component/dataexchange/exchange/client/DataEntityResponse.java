/*
 * Reads an action's reply into a new HandlerContext that carries the caller's data-entity response
 * callback. The stream is closed on success and on failure, and any failure is rethrown.
 */
package com.zennotec.summer.component.dataexchange.exchange.client;

import com.zennotec.summer.component.dataexchange.core.channel.ITransportChannel;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;
import com.zennotec.summer.component.dataexchange.exchange.HandlerContext;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityResponseCallBack;

import java.io.InputStream;

/**
 * DataEntity反馈结果
 * 
 */
public class DataEntityResponse extends ExchangeResponse {
	private IDataEntityResponseCallBack callBack;

	public DataEntityResponse(ExchangeContext exchangeContext,
			IDataEntityResponseCallBack callBack) {
		super(exchangeContext);
		this.callBack = callBack ;
	}

	@Override
	public void process(ITransportChannel channel, InputStream dataStream)
			throws Exception {
		try {
			handlerContext = new HandlerContext(exchangeContext);
			// The callback is set before in() consumes the stream, so it is already in place while
			// the reply is read.
			handlerContext.setDataEntityResponse(callBack);
			handlerContext.in(dataStream);
			dataStream.close();
		} catch (Exception e) {
			dataStream.close();
			throw e;
		}
	}

}

/*
 * Defines what a client action provides: the transfer data built from the context, plus its own
 * timeouts. ExchangeClient uses a timeout only when it is positive and otherwise uses the context
 * default.
 */
package com.zennotec.summer.component.dataexchange.exchange.client;

import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;

/**
 * Exchange client端动作抽象接口
 * 
 * 
 */
public interface IAction {

	/**
	 * 获得完整的数据包
	 * 
	 * @param exchangeContext
	 *            传送上下文
	 * @return 完整的数据包
	 * @throws Exception
	 */
	public ITransferData getData(ExchangeContext exchangeContext)
			throws Exception;

	public int getConnectionTimeout();

	public int getTimeout();

	public void setConnectionTimeout(int i);

	public void setTimeout(int i);
}

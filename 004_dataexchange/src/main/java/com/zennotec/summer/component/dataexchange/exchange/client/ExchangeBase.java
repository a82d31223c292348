/*
 * Holds the connection settings that client subclasses share. These are the target address, an
 * optional second address used only to fetch an SSL certificate, the resume flag, the retry
 * settings and the ExchangeContext passed to every action and response.
 */
package com.zennotec.summer.component.dataexchange.exchange.client;

import com.zennotec.summer.component.dataexchange.core.channel.NetAddress;
import com.zennotec.summer.component.dataexchange.exchange.ExchangeContext;

/**
 * 发送端的基础类
 * 
 * 
 */
public class ExchangeBase {
	protected NetAddress netAddress = null;
	protected NetAddress sslCertNetAddress = null;
	/**
	 * Defaults to true, so ExchangeClient.transferData first asks the server for its copy's file
	 * info before sending.
	 */
	protected boolean isContinue = true; // 是否是续传
	protected int retryCount = 0; // 重连次数
	protected int retryIntervalTime = 5; // 重连间隔时间
	/**
	 * Each instance gets its own context unless setExchangeContext replaces it; every action and
	 * response created by the client uses whichever context is current.
	 */
	protected ExchangeContext exchangeContext = new ExchangeContext(); // 文件传输所用到的上下文

	/**
	 * The certificate address stays null until one of the SSL setters is called.
	 */
	public ExchangeBase(NetAddress netAddr) {
		this.netAddress = netAddr;

	}

	/**
	 * 得到网络地址
	 * 
	 * @return
	 */
	public NetAddress getNetAddress() {
		return netAddress;
	}

	/**
	 * 设置网络地址
	 * 
	 * @param netAddress
	 */
	public void setNetAddress(NetAddress netAddress) {
		this.netAddress = netAddress;
	}

	/**
	 * 获得是否继续传输
	 * 
	 * @return 是否继续传输
	 */
	public boolean isContinue() {
		return isContinue;
	}

	public void setContinue(boolean isContinue) {
		this.isContinue = isContinue;
	}

	/**
	 * 获得重连次数
	 * 
	 * @return 重连次数
	 */
	public int getRetryCount() {
		return retryCount;
	}

	/**
	 * 设置重连次数
	 * 
	 * @param retryCount
	 */
	public void setRetryCount(int retryCount) {
		this.retryCount = retryCount;
	}

	/**
	 * 获得重连间隔时间
	 * 
	 * @return 重连间隔时间
	 */
	public int getRetryIntervalTime() {
		return retryIntervalTime;
	}

	/**
	 * 设置重连间隔时间
	 * 
	 * @param retryIntervalTime
	 */
	public void setRetryIntervalTime(int retryIntervalTime) {
		this.retryIntervalTime = retryIntervalTime;
	}

	/**
	 * 获得传送上下文环境
	 * 
	 * @return 传送上下文环境
	 */
	public ExchangeContext getExchangeContext() {
		return exchangeContext;
	}

	/**
	 * 设置传送上下文环境，包括线程池等，可以在客户端长期保存
	 * 
	 * @param exchangeContext
	 */
	public void setExchangeContext(ExchangeContext exchangeContext) {
		this.exchangeContext = exchangeContext;
	}

	public NetAddress getSslCertNetAddress() {
		return this.sslCertNetAddress;
	}

	/**
	 * Returns null instead of throwing when no certificate address has been set.
	 */
	public String getSslCertURL() {
		if (this.sslCertNetAddress == null) {
			return null;
		}
		return this.sslCertNetAddress.getUrl();
	}

	public void setSslCertNetAddress(NetAddress sslCertNetAddress) {
		this.sslCertNetAddress = sslCertNetAddress;
	}

	/**
	 * Any exception from the NetAddress constructor for the given URL propagates to the caller.
	 */
	public void setSslCertURL(String sslCertURL) throws Exception {
		this.sslCertNetAddress = new NetAddress(sslCertURL);
	}

}

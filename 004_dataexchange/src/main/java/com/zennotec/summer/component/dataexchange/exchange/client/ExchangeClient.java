/*
 * Sends each client operation to the server by wrapping it in an IAction and running it through
 * doAction. The operations are file transfer with optional resume, data-entity exchange, a
 * connection test, and fetching or sending a named file. doAction applies the context's keystore
 * settings and the resolved timeouts to a channel from netAddress. On an SSLException it requests
 * a certificate from the separate certificate address and then retries the same action once.
 * Replies arrive as ExchangeResponse objects, and callers judge success by their isOk status.
 */
package com.zennotec.summer.component.dataexchange.exchange.client;

import com.zennotec.summer.component.dataexchange.core.channel.IResponse;
import com.zennotec.summer.component.dataexchange.core.channel.ITransportChannel;
import com.zennotec.summer.component.dataexchange.core.channel.NetAddress;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityResponseCallBack;
import com.zennotec.summer.component.dataexchange.exchange.client.action.ApplySSLCertAction;
import com.zennotec.summer.component.dataexchange.exchange.client.action.ConnectTestAction;
import com.zennotec.summer.component.dataexchange.exchange.client.action.DataEntityAction;
import com.zennotec.summer.component.dataexchange.exchange.client.action.ReceiveFileAction;
import com.zennotec.summer.component.dataexchange.exchange.client.action.ServerFileInfoAction;
import com.zennotec.summer.component.dataexchange.exchange.client.action.TransferFileAction;
import com.zennotec.summer.component.dataexchange.exchange.common.DigestType;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.FileInfo;
import com.zennotec.summer.component.dataexchange.exchange.packet.info.IDataEntity;

import java.io.File;

import javax.net.ssl.SSLException;

/**
 * 发送不同动作的总接口路由。
 * 
 */
public class ExchangeClient extends ExchangeBase {

	public ExchangeClient(NetAddress netAddr) {
		super(netAddr);
	}

	/**
	 * The main address is set first, then the certificate address; exceptions from either
	 * NetAddress constructor propagate.
	 */
	public ExchangeClient(String url, String sslCertUrl) throws Exception {
		this(new NetAddress(url));
		setSslCertURL(sslCertUrl);
	}

	public ExchangeClient(NetAddress netAddr, NetAddress sslCertNetAddr) {
		super(netAddr);
		setSslCertNetAddress(sslCertNetAddr);
	}

	public ExchangeClient(String url) throws Exception {
		this(new NetAddress(url));
	}

	/**
	 * 发送数据
	 * 
	 * @param filePath
	 *            需要文件的路径地址
	 * @throws Exception
	 */
	public void transferData(String filePath) throws Exception {
		ExchangeFile file = new ExchangeFile(filePath);
		transferData(file);
	}

	/**
	 * The reply goes to the caller's callback through DataEntityResponse, and no isOk check is
	 * made here.
	 */
	public void transferData(IDataEntity data,
			IDataEntityResponseCallBack response) throws Exception {
		DataEntityAction action = new DataEntityAction(data);
		DataEntityResponse r = new DataEntityResponse(exchangeContext, response);
		doAction(action, r);
	}

	/**
	 * 发送文件【路由中使用】
	 * 
	 * @param file
	 *            需要发送的文件
	 * @throws Exception
	 */
	public void transferData(ExchangeFile file) throws Exception {
		// Fails before any network call when the local file does not exist.
		if (!file.isExist()) {
			throw new Exception("ExchangeFile not exist ! path["
					+ file.getFile().getAbsolutePath() + "]");
		}
		long startTime = System.currentTimeMillis();
		exchangeContext.logInfo("Start transfer data , name is ["
				+ file.getPath() + "] , url is [" + getNetAddress().getUrl()
				+ "]");
		ExchangeResponse response = null;
		TransferFileAction action = new TransferFileAction(file);
		// In resume mode a ServerFileInfoAction is sent first, and the server's FileInfo from its
		// reply is handed to the transfer action before the transfer is sent.
		if (isContinue) {
			FileInfo fileInfo = action.getFileInfo(exchangeContext);
			ServerFileInfoAction sAction = new ServerFileInfoAction(fileInfo);
			response = doAction(sAction);
			if (!response.isOk()) {
				throw new Exception(
						"Get server file info Exception , server process error !");
			}
			FileInfo serverfileInfo = (FileInfo) response
					.getDataInfo(FileInfo.class);
			action.setServerfileInfo(serverfileInfo);
		}
		response = doAction(action);
		if (!response.isOk()) {
			throw new Exception(
					"Transfer Data Exception , server process error !");
		}

		long endTime = System.currentTimeMillis();
		// Integer division truncates, so for example 2500 ms is logged as 2 s and a sub-second
		// transfer as 0 s.
		long totalTime = (endTime - startTime) / 1000l;
		exchangeContext.logInfo("End transfer data , file name is ["
				+ file.getPath() + "] , time is [" + totalTime + "]s");
	}

	/**
	 * 判断网络地址是否连通
	 * 
	 * @return 是否连通的标记
	 */
	public boolean isConnectAble() {
		// Any exception, whether from building the channel or from the transfer, is reported as
		// not connectable.
		try {
			ConnectTestAction action = new ConnectTestAction();
			ExchangeResponse response = doAction(action);
			return response.isOk();
		} catch (Exception e) {
			return false;
		}

	}

	/**
	 * 在同步下执行动作
	 * 
	 * @param action
	 *            要执行的动作
	 * @return 动作反馈结果
	 * @throws Exception
	 */
	public ExchangeResponse doAction(IAction action) throws Exception {
		// The caller reads status and data from the returned object once doAction has returned.
		ExchangeResponse fbp = new ExchangeResponse(exchangeContext);
		doAction(action, fbp);
		return fbp;
	}

	/**
	 * 执行动作
	 * 
	 * @param action
	 *            动作
	 * @param response
	 *            　反馈结果
	 * @throws Exception
	 */
	public void doAction(IAction action, IResponse response) throws Exception {
		if (action == null) {
			throw new NullPointerException("Action can not be null !");
		}
		String tranferUrl = netAddress.getUrl();
		exchangeContext.logDebug(String.format("Do action [%s] to host[%s]",
				action.getClass().getSimpleName(), tranferUrl));
		// Only one recovery attempt is made. A second SSLException, or any other exception from
		// either attempt, propagates to the caller.
		try {
			transfer(action, response);
		} catch (SSLException e) {
			exchangeContext.logError(String.format(
					"The ssl cert invalid , when sending the data to host[%s]",
					tranferUrl), e);
			exchangeContext.logDebug(String.format(
					"Start to get ssl cert from host[%s]", getSslCertURL()));
			getSSLCert();
			exchangeContext.logDebug(String.format(
					"Try to do action[%s] to host[%s] again!", action
							.toString(), tranferUrl));
			// The retry reuses the same action and response objects.
			transfer(action, response);
		}
	}

	private void transfer(IAction action, IResponse response) throws Exception {
		// The keystore settings are copied onto the address on every call, so changes to the
		// context apply from the next action on.
		String clientKeystorePws = exchangeContext.getClientKeystorePws();
		String clientKeystore = exchangeContext.getClientKeystore();
		netAddress.setKeystorePassword(clientKeystorePws);
		netAddress.setKeystorePath(clientKeystore);
		ITransportChannel channel = netAddress.transportChannel();
		channel.setConnectionTimeout(getConnectTimeOut(action));
		channel.setRequestExePool(exchangeContext.getRequestExePool());
		channel.setTimeout(getTimeOut(action));
		channel.transfer(action.getData(exchangeContext), response);
	}

	/**
	 * A positive value on the action wins; 0 or less falls back to the context. For example, an
	 * action value of 0 with a context value of 30000 gives 30000.
	 */
	private int getConnectTimeOut(IAction action) {
		int timeout = action.getConnectionTimeout();
		if (timeout <= 0) {
			timeout = exchangeContext.getConnectionTimeout();
		}
		return timeout;
	}

	private int getTimeOut(IAction action) {
		int timeout = action.getTimeout();
		if (timeout <= 0) {
			timeout = exchangeContext.getTimeout();
		}
		return timeout;
	}

	/**
	 * Same steps as transfer, but the channel comes from sslCertNetAddress instead of the main
	 * address.
	 */
	private void transferSSL(IAction action, IResponse response)
			throws Exception {
		String clientKeystorePws = exchangeContext.getClientKeystorePws();
		String clientKeystore = exchangeContext.getClientKeystore();
		sslCertNetAddress.setKeystorePassword(clientKeystorePws);
		sslCertNetAddress.setKeystorePath(clientKeystore);
		ITransportChannel channel = sslCertNetAddress.transportChannel();
		channel.setConnectionTimeout(getConnectTimeOut(action));
		channel.setRequestExePool(exchangeContext.getRequestExePool());
		channel.setTimeout(getTimeOut(action));

		channel.transfer(action.getData(exchangeContext), response);
	}

	/**
	 * Throws unless the certificate request's status reply is ok, so doAction does not retry after
	 * a failed request.
	 */
	private void getSSLCert() throws Exception {
		IAction action = new ApplySSLCertAction();
		ExchangeResponse fbp = new ExchangeResponse(exchangeContext);
		transferSSL(action, fbp);
		if (!fbp.isOk()) {
			throw new Exception(String.format(
					"Can not get the ssl cert from host[%s]", sslCertNetAddress
							.getUrl()));
		}
	}

	/**
	 * 根据文件的相对路径从远程接收文件
	 * 
	 * @param filePath
	 *            　文件所在的路径
	 * @param fileName
	 *            　文件名称
	 * @param sLocalFileName
	 *            　本地存储的文件名称
	 * @throws Exception
	 */
	public void receive(String filePath, String fileName, String sLocalFileName)
			throws Exception {
		// The returned response is not checked, so a non-ok server status does not raise an
		// exception here.
		IAction action = new ReceiveFileAction(filePath, fileName,
				sLocalFileName, DigestType.MD5);
		doAction(action);
	}

	/**
	 * 根据文件的相对路径来发送文件给远程用户
	 * 
	 * @param localFile
	 *            必须用完整的路径，被发送的本地文件
	 * @param serverFileName
	 *            远程存储的文件名称
	 * @param serverFilePath
	 *            　远程存储的路径地址
	 * @throws Exception
	 */
	public void send(File localFile, String serverFileName, String serverFilePath)
			throws Exception {

		// The remote name joins path and name with the local File.separator. For example, "in" and
		// "a.txt" give "in/a.txt" on a Unix host. Unlike transferData, this path never asks for
		// server file info first.
		ExchangeFile exchangeFile = new ExchangeFile(localFile);
		exchangeFile.setName(serverFilePath + File.separator
				+ serverFileName);
		IAction action = new TransferFileAction(exchangeFile);
		ExchangeResponse response = doAction(action);
		if (!response.isOk()) {
			throw new Exception(
					"Send file Exception , server process error !");
		}
	}

}

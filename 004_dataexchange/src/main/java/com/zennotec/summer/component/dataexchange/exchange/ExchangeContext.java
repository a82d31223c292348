/*
 * Holds the shared settings and services for one side of a data exchange: the home directory and
 * remote host, the stream buffer size, the transfer mode, the in, out and digest rate limits,
 * keystore names, callbacks, timeouts and a request thread pool. The copy constructor carries
 * every setting of a parent context into a new one, so subclasses start from the same
 * configuration. The context builds the outgoing transfer data, copies streams in chunks of the
 * buffer size, computes MD5 file digests with an optional rate limit, and logs through a
 * configured log4j logger or a commons-logging fallback.
 */
package com.zennotec.summer.component.dataexchange.exchange;

import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;
import com.zennotec.summer.component.dataexchange.core.packet.TransferMode;
import com.zennotec.summer.component.dataexchange.core.packet.data.NormalTransferData;
import com.zennotec.summer.component.dataexchange.core.packet.data.RateTransferData;
import com.zennotec.summer.component.dataexchange.core.parse.DataResolver;
import com.zennotec.summer.component.dataexchange.core.util.FileUtil;
import com.zennotec.summer.component.dataexchange.core.util.MD5;
import com.zennotec.summer.component.dataexchange.exchange.callback.FeedBackReceiveFileHandlerCallback;
import com.zennotec.summer.component.dataexchange.exchange.callback.IDataEntityRequestCallBack;
import com.zennotec.summer.component.dataexchange.exchange.callback.IFeedBackReceiveFileHandlerCallback;
import com.zennotec.summer.component.dataexchange.exchange.callback.IFileTransferCallBack;
import com.zennotec.summer.component.dataexchange.exchange.callback.IReceiveFileHandlerCallback;
import com.zennotec.summer.component.dataexchange.exchange.callback.ReceiveFileHandlerCallback;
import com.zennotec.summer.component.dataexchange.exchange.common.DigestType;
import com.zennotec.summer.component.dataexchange.exchange.exception.NotSuportTypeException;
import com.zennotec.summer.component.dataexchange.exchange.handler.ExchangeHandler;
import com.zennotec.summer.component.dataexchange.exchange.packet.DataInfoConver;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.ExecutorService;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.log4j.Logger;

public class ExchangeContext {
	/**
	 * Optional log4j logger; while it is null, every log method below writes to logout instead.
	 */
	private Logger           log    = null;
	private Log              logout = LogFactory.getLog(ExchangeContext.class);

	protected String         homeDirectory = "";  // exchange处理时的根目录
	protected String         remoteHost = "";  // 远程服务目标

	/**
	 * Chunk size for writeTo; it must be positive, because a zero-length buffer makes read return
	 * 0 and ends the copy loop at once.
	 */
	protected int            bufferSize = 1024; // 交换数据流的缓存大小

	protected boolean        isTempStore = true; // 文件数据接收时是否采用临时存储

	protected String         tempSuffix = ".receiving"; // receiving文件后缀名

	/**
	 * getTransferData accepts only TransferMode.normal; any other value makes it throw.
	 */
	protected int            transferMode = TransferMode.normal; // 默认采用正常的数据交换模式

	/**
	 * Only a value above 0 takes effect: getTransferData then wraps the stream in a
	 * RateTransferData, and 0 leaves it unlimited.
	 */
	protected int            outSpeed = 0;       // 交换时数据流的流出速率

	/**
	 * Only a value above 0 takes effect: HandlerContext.in then wraps the incoming stream in a
	 * RateInputStream.
	 */
	protected int            inSpeed = 0;        // 交换时数据流的流入速率

	/**
	 * Only a value above 0 takes effect: createMD5 then passes it to the MD5 constructor, and 0
	 * uses the plain MD5.
	 */
	protected int            generateDigestSpeed = 0; // 产生文件摘要数据的流的流出速率

	private String           serverKeystore = "dataexchange_server.keystore"; // server密钥管理文件
	private String           serverKeystorePws = "keystore_password_placeholder"; // server密钥口令

	private String           clientKeystore = "dataexchange_client.keystore"; // client密钥管理文件
	private String           clientKeystorePws = "keystore_password_placeholder"; // client密钥口令

	/**
	 * Default instances that a copied context shares by reference with its source, because the
	 * copy constructor only assigns references.
	 */
	protected ExchangeHandler handler = new ExchangeHandler();

	protected DataResolver   resolver = new DataResolver();

	protected DataInfoConver infoConver = new DataInfoConver();

	protected IFileTransferCallBack fileTransferCallBack = null;

	protected IDataEntityRequestCallBack     dataEntityRequestCallBack = null;

	protected IReceiveFileHandlerCallback    receiveFileHandlerCallback = new ReceiveFileHandlerCallback();

	protected IFeedBackReceiveFileHandlerCallback  feedBackReceiveFileHandlerCallback = new FeedBackReceiveFileHandlerCallback();

	/**
	 * Stays null unless set or copied from a parent context.
	 */
	protected ExecutorService  requestExePool = null;

	protected int connectionTimeout = 5000;

	protected int timeout = 0;


	/**
	 * Keeps every field at its declared default.
	 */
	public ExchangeContext() {

	}


	/**
	 * <p>Create a new instance of this ExchangeContext and initialize it
	 * with the values from the specified instance (which must be
	 * non-<code>null</code>).
	 *
	 * @param instance context to be copied
	 */
	public ExchangeContext(ExchangeContext instance) {
		// Each setter only assigns a reference, so the new context shares the handler, resolver,
		// converter, callbacks, logger and pool objects with the source; logout is not copied, and
		// each instance gets its own from LogFactory.
		this.setBufferSize(instance.getBufferSize());
		this.setHandler(instance.getHandler());
		this.setHomeDirectory(instance.getHomeDirectory());
		this.setRemoteHost(instance.getRemoteHost());
		this.setInSpeed(instance.getInSpeed());
		this.setOutSpeed(instance.getOutSpeed());
		this.setGenerateDigestSpeed(instance.getGenerateDigestSpeed());
		this.setResolver(instance.getResolver());
		this.setTempStore(instance.isTempStore());
		this.setTempSuffix(instance.getTempSuffix());
		this.setTransferMode(instance.getTransferMode());
		this.setInfoConver(instance.getInfoConver());
		this.setLog(instance.getLog());
		this.setServerKeystore(instance.getServerKeystore());
		this.setServerKeystorePws(instance.getServerKeystorePws());
		this.setClientKeystore(instance.getClientKeystore());
		this.setClientKeystorePws(instance.getClientKeystorePws());
		this.setFileTransferCallBack(instance.getFileTransferCallBack());
		this.setDataEntityRequestCallBack(instance.getDataEntityRequestCallBack());
		this.setReceiveFileHandlerCallback(instance.getReceiveFileHandlerCallback());
		this.setFeedBackReceiveFileHandlerCallback(instance.getFeedBackReceiveFileHandlerCallback());
		this.setConnectionTimeout(instance.getConnectionTimeout());
		this.setTimeout(instance.getTimeout());
		this.setRequestExePool(instance.getRequestExePool());
	}


	public String getHomeDirectory() {
		return homeDirectory;
	}


	public void setHomeDirectory(String homeDirectory) {
		this.homeDirectory = homeDirectory;
	}


	public String getRemoteHost() {
		return remoteHost;
	}


	public void setRemoteHost(String remoteHost) {
		this.remoteHost = remoteHost;
	}


	public int getBufferSize() {
		return bufferSize;
	}


	public void setBufferSize(int bufferSize) {
		this.bufferSize = bufferSize;
	}


	public boolean isTempStore() {
		return isTempStore;
	}


	public void setTempStore(boolean isTempStore) {
		this.isTempStore = isTempStore;
	}


	public String getTempSuffix() {
		return tempSuffix;
	}


	public void setTempSuffix(String tempSuffix) {
		this.tempSuffix = tempSuffix;
	}


	public int getTransferMode() {
		return transferMode;
	}


	public void setTransferMode(int transferMode) {
		this.transferMode = transferMode;
	}


	public int getOutSpeed() {
		return outSpeed;
	}


	public void setOutSpeed(int outSpeed) {
		this.outSpeed = outSpeed;
	}


	public int getInSpeed() {
		return inSpeed;
	}


	public void setInSpeed(int inSpeed) {
		this.inSpeed = inSpeed;
	}

	public ExchangeHandler getHandler() {
		return handler;
	}


	public void setHandler(ExchangeHandler handler) {
		this.handler = handler;
	}


	public DataResolver getResolver() {
		return resolver;
	}


	public void setResolver(DataResolver resolver) {
		this.resolver = resolver;
	}

	/**
	 * 根据当前上下文信息, 获取产生数据流的ITransferData接口, 设定了流出速率时进行限速,
	 * 默认为正常数据模式
	 *
	 * @return ITransferData
	 * @throws Exception
	 */
	public ITransferData getTransferData() throws Exception {
		// Builds a fresh transfer object on each call. For example, with outSpeed 0 the plain
		// NormalTransferData is returned, and with outSpeed 2048 it is wrapped in
		// RateTransferData(td, 2048).
		if (transferMode == TransferMode.normal) {
			ITransferData td = new NormalTransferData();
			if (outSpeed > 0) {
				return new RateTransferData(td, outSpeed);
			}
			return td;
		} else {
			// Any mode other than normal is rejected here rather than falling back to the normal
			// mode.
			throw new NotSuportTypeException("Not suport the transfer mode " + transferMode + " !");
		}
	}


	/**
	 * Copies in to out in bufferSize chunks and closes in when done, but leaves out open for the
	 * caller to manage.
	 */
	protected void writeTo(InputStream in, OutputStream out) throws Exception {
		try {
			byte buff[] = new byte[bufferSize];
			int i = 0;
			// Reads until read returns 0 or -1. For example, a 2500-byte stream with bufferSize
			// 1024 is written as 1024, 1024 and 452 bytes.
			while ((i = in.read(buff)) > 0) {
				out.write(buff, 0, i);
				// Flushes after every chunk, so each chunk is pushed to the receiver as it is
				// read.
				out.flush();
			}
			// On success, the input is closed here; on any exception, the catch closes it instead.
			in.close();
		} catch (Exception e) {
			// Closes the input before rethrowing, so the stream is released on failure while the
			// original exception still reaches the caller.
			FileUtil.closeInputStream(in);
			throw e;
		}

	}


	/**
	 * 产生数据摘要信息
	 *
	 * @param filePath
	 * @param offset
	 * @param len
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public String digest(String filePath, long offset, long len, DigestType type) throws Exception {
		// Digests only a slice of the file. The MD5 call receives a start and an end offset, so
		// offset 100 with len 50 asks for the range from 100 to 150.
		if (type == DigestType.MD5) {
			MD5 m = createMD5();
			// Uses offset + len as the end offset, so a very large len can overflow the long sum.
			return m.getFileMD5String(filePath, offset, offset + len);
		} else {
			// MD5 is the only digest type handled; every other type throws a plain Exception.
			throw new Exception("Can not file digestType of [" + type + "]");
		}
	}


	/**
	 * 产生数据摘要信息
	 *
	 * @param filePath
	 * @param type
	 * @return
	 * @throws Exception
	 */
	public String digest(String filePath, DigestType type) throws Exception {
		// Whole-file variant of the method above, with the same MD5-only rule and the same rate
		// limit.
		if (type == DigestType.MD5) {
			MD5 m = createMD5();
			return m.getFileMD5String(filePath);
		} else {
			throw new Exception("Can not file digestType of [" + type + "]");
		}
	}


	/**
	 * Creates a new MD5 helper for each digest; with generateDigestSpeed above 0 it is rate
	 * limited, otherwise it is unlimited.
	 */
	private MD5 createMD5() throws Exception {
		if (generateDigestSpeed > 0) {
			return new MD5(generateDigestSpeed);
		} else {
			return new MD5();
		}
	}


	public int getGenerateDigestSpeed() {
		return generateDigestSpeed;
	}


	public void setGenerateDigestSpeed(int generateDigestSpeed) {
		this.generateDigestSpeed = generateDigestSpeed;
	}


	public DataInfoConver getInfoConver() {
		return infoConver;
	}


	public void setInfoConver(DataInfoConver infoConver) {
		this.infoConver = infoConver;
	}


	public Logger getLog() {
		return log;
	}


	public void setLog(Logger log) {
		this.log = log;
	}


	public String getServerKeystore() {
		return serverKeystore;
	}


	public void setServerKeystore(String serverKeystore) {
		this.serverKeystore = serverKeystore;
	}


	public String getServerKeystorePws() {
		return serverKeystorePws;
	}


	public void setServerKeystorePws(String serverKeystorePws) {
		this.serverKeystorePws = serverKeystorePws;
	}


	public String getClientKeystore() {
		return clientKeystore;
	}


	public void setClientKeystore(String clientKeystore) {
		this.clientKeystore = clientKeystore;
	}


	public String getClientKeystorePws() {
		return clientKeystorePws;
	}


	public void setClientKeystorePws(String clientKeystorePws) {
		this.clientKeystorePws = clientKeystorePws;
	}


	public IFileTransferCallBack getFileTransferCallBack() {
		return fileTransferCallBack;
	}


	public void setFileTransferCallBack(IFileTransferCallBack fileTransferCallBack) {
		this.fileTransferCallBack = fileTransferCallBack;
	}


	public IDataEntityRequestCallBack getDataEntityRequestCallBack() {
		return dataEntityRequestCallBack;
	}


	public void setDataEntityRequestCallBack(IDataEntityRequestCallBack callBack) {
		this.dataEntityRequestCallBack = callBack;
	}


	public IReceiveFileHandlerCallback getReceiveFileHandlerCallback() {
		return receiveFileHandlerCallback;
	}


	public void setReceiveFileHandlerCallback(IReceiveFileHandlerCallback callBack) {
		this.receiveFileHandlerCallback = callBack;
	}


	public IFeedBackReceiveFileHandlerCallback getFeedBackReceiveFileHandlerCallback() {
		return feedBackReceiveFileHandlerCallback;
	}


	public void setFeedBackReceiveFileHandlerCallback(IFeedBackReceiveFileHandlerCallback callBack) {
		this.feedBackReceiveFileHandlerCallback = callBack;
	}


	/**
	 * Each log method below follows the same rule: use the log4j logger when one is set, otherwise
	 * use the commons-logging logger for this class.
	 */
	public void logInfo(String msg) {
		if (log == null) {
			logout.info(msg);
		} else {
			log.info(msg);
		}
	}


	public void logDebug(String msg) {
		if (log == null) {
			logout.debug(msg);
		} else {
			log.debug(msg);
		}
	}


	public void logError(String msg) {
		if (log == null) {
			logout.error(msg);
		} else {
			log.error(msg);
		}
	}


	public void logWarn(String msg) {
		if (log == null) {
			logout.warn(msg);
		} else {
			log.warn(msg);
		}
	}


	/**
	 * Same logger choice as above, and the throwable is passed on to the chosen logger.
	 */
	public void logInfo(String msg, Throwable e) {
		if (log == null) {
			logout.info(msg, e);
		} else {
			log.info(msg, e);
		}
	}


	public void logDebug(String msg, Throwable e) {
		if (log == null) {
			logout.debug(msg, e);
		} else {
			log.debug(msg, e);
		}
	}


	public void logError(String msg, Throwable e) {
		if (log == null) {
			logout.error(msg, e);
		} else {
			log.error(msg, e);
		}
	}


	public void logWarn(String msg, Throwable e) {
		if (log == null) {
			logout.warn(msg, e);
		} else {
			log.warn(msg, e);
		}
	}


	public int getConnectionTimeout() {
		return connectionTimeout;
	}


	public int getTimeout() {
		return timeout;
	}


	public void setConnectionTimeout(int timeOut) {
		this.connectionTimeout = timeOut;
	}


	public void setTimeout(int timeOut) {
		this.timeout = timeOut;
	}


	public void setRequestExePool(ExecutorService requestExePool) {
		this.requestExePool = requestExePool;
	}


	public ExecutorService getRequestExePool() {
		return requestExePool;
	}

}

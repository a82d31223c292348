/*
 * Sends one data packet as the body of an HTTP POST with Apache HttpClient. The request runs on an
 * executor so the caller can wait with a time limit. On status 200 the response stream goes to the
 * IResponse handler; any other status throws HttpResponseException. post and httpclient are
 * per-instance state shared with RequestTask. Every path through transfer ends in destroy, which
 * shuts down the client's connection manager.
 */
package com.zennotec.summer.component.dataexchange.core.channel.http;

import com.zennotec.summer.component.dataexchange.core.channel.IResponse;
import com.zennotec.summer.component.dataexchange.core.channel.ITransportChannel;
import com.zennotec.summer.component.dataexchange.core.channel.NetAddress;
import com.zennotec.summer.component.dataexchange.core.channel.exception.HttpResponseException;
import com.zennotec.summer.component.dataexchange.core.packet.ITransferData;

import java.io.InputStream;
import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpParams;

public class HttpChannel implements ITransportChannel {

	protected String url = "";
	protected HttpPost post = new HttpPost();
	protected HttpClient httpclient = new DefaultHttpClient();
	protected ExecutorService requestExePool = null;
	protected int connectionTimeout = 5000;
	
	/**读取超时时间，单位毫秒，为0时按数据大小计算.*/
	protected int timeout = 0;
	
	/**最小传输网速，字节/秒.*/
	public static int minNetSpeed = 100 * 1024;
	/**最大超时时间-1小时(毫秒).*/
	public static int hoursMillisecond = 3600 * 1000;
	/**一分钟(毫秒).*/
	public static int minuteMillisecond = 60 * 1000;

	public HttpChannel(NetAddress na) {
		url = na.getUrl();
	}

	/**
	 * 默认构造方法，请通过 setUrl() 指定URL
	 */
	public HttpChannel() {
	}

	public void transfer(ITransferData data, IResponse process) throws Exception {
		if (data == null)
			throw new NullPointerException("TransferData can not be null !");
		InputStream dataStream = data.getInputStream();
		long dataSize = data.size();
		// The size reported by the data becomes the request's content length.
		InputStreamEntity dse = new InputStreamEntity(dataStream, dataSize);
		post.setEntity(dse);
		post.setURI(new URI(url));
		HttpParams hp = httpclient.getParams();
		hp.setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, connectionTimeout);
		
		// The same value serves as the socket read timeout and as the wait limit on the future
		// below.
		int st = calSoTimeOut(dataSize, timeout);
		hp.setParameter(CoreConnectionPNames.SO_TIMEOUT, st);
		
		HttpResponse response = null;
		RequestTask task = new RequestTask();
		// If no pool was set, a private single-thread executor is created and shut down after this
		// call; a pool set by the caller is left running.
		ExecutorService exePool = requestExePool;
		boolean isInnerPool = false;
		if (exePool == null) {
			exePool = Executors.newSingleThreadExecutor();
			isInnerPool = true;
		}
		Future<HttpResponse> future = null;
		try {
			future = exePool.submit(task);
			// This throws TimeoutException after st milliseconds. The catch then tears down the
			// channel and cancels the task.
			response = future.get(st, TimeUnit.MILLISECONDS);
			if (isInnerPool) {
				exePool.shutdownNow();
			}
		} catch (Exception e) {
			try {
				// 通道关闭
				destroy();

				if (isInnerPool) {
					exePool.shutdownNow();
				}
				if (future != null) {
					future.cancel(true);
				}

			} catch (Exception error) {
				error.printStackTrace();
			}

			// future.get wraps task failures in ExecutionException, so the exception recorded by
			// the task is rethrown in preference.
			if (task.getException() != null) {
				throw task.getException();
			} else {
				throw e;
			}
		}

		int httpStatus = response.getStatusLine().getStatusCode();
		if (HttpStatus.SC_OK == httpStatus) {
			try {
				// With no handler, the response body is not read, but the channel is still
				// destroyed.
				if (process != null) {
					InputStream responseStream = response.getEntity().getContent();
					process.process(this, responseStream);
				}
				// 通道关闭
				destroy();

			} catch (Exception e) {
				// 通道关闭
				destroy();
				throw e;
			}

		} else {
			// 通道关闭
			destroy();
			throw new HttpResponseException("Can not receive the correct response , the response code is " + httpStatus + " !");
		}
	}

	/**
	 * A non-zero timeout, even a negative one, is returned as given. Otherwise three times the
	 * transfer time at minNetSpeed is used, clamped to between 5 minutes and 1 hour. For example,
	 * 10485760 bytes / 102400 = 102.4, rounded up to 103, gives 309000 ms. 1024 bytes gives 3000
	 * ms, which is raised to 300000. A size of -1 rounds to 0 and also gives 300000.
	 */
	private int calSoTimeOut(long dataSize, int timeout) {
		//判断是否使用设定的超时时间
		if(timeout != 0) {
			return timeout;
		}
		
		double std = dataSize * 1.0f / minNetSpeed;
		//向上取整
		std = Math.ceil(std);
		//按3倍传输时间计算超时时间，限定在5分钟到1小时之间
		std = 3.0 * std * 1000;
		if(std > hoursMillisecond) {
			return hoursMillisecond;
		} else if (std < minuteMillisecond * 5) {
			return minuteMillisecond * 5;
		} else {
			return Double.valueOf(std).intValue();	
		}	
	}
	
	/**
	 * Each step has its own try, so a failure in one still lets the later steps run.
	 */
	protected void destroy() {
		try {
			this.abort();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			post.releaseConnection();
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			httpclient.getConnectionManager().shutdown();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void abort() {
		if (!post.isAborted()) {
			post.abort();
		}
	}

	/**
	 * 获得目标URL地址
	 */
	public String getUrl() {
		return url;
	}

	/**
	 * 设置目标URL地址
	 * 
	 * @param url
	 */
	public void setUrl(String url) {
		this.url = url;
	}

	public void setConnectionTimeout(int timeOut){
		this.connectionTimeout = timeOut;
	}

	public void setTimeout(int timeOut) {
		this.timeout = timeOut;
	}
	
	/**
	 * Runs execute on the enclosing channel's client and post, and keeps any failure so transfer
	 * can rethrow the original exception.
	 */
	class RequestTask implements Callable<HttpResponse> {

		private Exception exception = null;
		public Exception getException() {
			return exception;
		}

		public HttpResponse call() throws Exception {
			try {
				return httpclient.execute(post);
			} catch (Exception e) {
				exception = e;
				throw e;
			}
		}
	}

	public void setRequestExePool(ExecutorService requestExePool) {
		this.requestExePool = requestExePool;
	}
	
}

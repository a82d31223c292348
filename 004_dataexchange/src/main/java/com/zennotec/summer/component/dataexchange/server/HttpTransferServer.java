/*
 * Starts an embedded org.mortbay HTTP server from an HttpServerConfig. start first checks the
 * keystore. It then adds an SSL listener on the HTTPS port and a plain listener on the HTTP port,
 * a static-file context and a servlet context, and finally starts the server. Any exception is
 * printed and reported as false. stop halts the server only when it is running.
 */
package com.zennotec.summer.component.dataexchange.server;

import com.zennotec.summer.component.dataexchange.core.util.CertificateUtil;
import com.zennotec.summer.component.dataexchange.server.config.HttpServerConfig;
import com.zennotec.summer.component.dataexchange.server.config.ServletInfo;

import java.util.Map;
import java.util.Set;

import org.mortbay.http.HttpContext;
import org.mortbay.http.HttpServer;
import org.mortbay.http.SocketListener;
import org.mortbay.http.SslListener;
import org.mortbay.http.handler.ResourceHandler;
import org.mortbay.jetty.servlet.ServletHttpContext;

/**
 * 描述：数据交换Http服务端
 */
public class HttpTransferServer {

	//数据交换http服务请求
	HttpServer server = new  HttpServer();
	//web服务端配置对象
	HttpServerConfig config = null;
	
	public HttpTransferServer(HttpServerConfig config) {
		this.config = config;
	}
	
	/**
	 * 启动服务
	 */
	public  boolean  start(){
        // initKeyStore runs before any listener or context is added, so a failed check returns
        // false with nothing yet attached to the server.
        try {
        	//keystore 设置
        	initKeyStore();
        	//非ssl Listener设置
            SocketListener listener = new SocketListener();
            //设置端口
            listener.setPort(config.getPort());
            //ssl Listener设置
            SslListener sslListener = new SslListener();
            //设置端口
            sslListener.setPort(config.getHttpsPort());
            sslListener.setKeystore(config.getKeystorePath());
            sslListener.setKeyPassword(config.getKeystorePassword());
            // The keystore password serves as both the key password and the store password.
            sslListener.setPassword(config.getKeystorePassword());
            sslListener.setProtocol("TLS");
            sslListener.setConfidentialScheme("https");
            //为httpserver设置监控器
            server.addListener(sslListener);
            server.addListener(listener);
            
            //资源适配 + servlet 适配
            initResContext();
            initServletContext();
    		//启动httpserver
            server.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
	
	/**
	 * 停止服务
	 */
	public void stop() {
		// On a server that has not started, stop does nothing.
		if(server.isStarted()){
			try {
				server.stop();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 初始化资源适配holder
	 */
	private void initResContext(){
		//文件资源holder
        HttpContext context = new HttpContext();
        context.setContextPath(config.getResContextPath());
        context.setResourceBase(config.getResPath());
        // ResourceHandler serves files found under resPath at the resContextPath URL prefix.
        context.addHandler(new ResourceHandler());
        //加入Server类中
        server.addContext(context);
	}
	
	/**
	 * 初始化servlet适配holder
	 */
	private void initServletContext(){
		ServletHttpContext servletContext = new ServletHttpContext();
		servletContext.setContextPath(config.getServletContextPath());
		Map<String,ServletInfo> servletMap = config.getServletMap();
		Set<String>  keySet = servletMap.keySet();
		// The map key only identifies the entry; the servlet is registered under the ServletInfo's
		// own name, path and class. A failing entry is printed and skipped so the rest still
		// register.
		for (String key : keySet) {
			try {
				ServletInfo info = servletMap.get(key);
				servletContext.addServlet(info.getName(),	info.getPath(), info.getClassName());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		server.addContext(servletContext);
	}
	
	/**
	 * 初始化密钥信息
	 * @throws Exception
	 */
	private void initKeyStore() throws Exception {
    	String keyStorePath = config.getKeystorePath();
    	String keyStorePassWord = config.getKeystorePassword();
    	// Any exception from the certificate check propagates to start, which then returns false.
    	CertificateUtil.checkServerCert(keyStorePath, keyStorePassWord);
    }
}

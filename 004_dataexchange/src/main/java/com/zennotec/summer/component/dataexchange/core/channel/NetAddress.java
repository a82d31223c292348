/*
 * Holds the parts of a target URL (protocol, host, port, path, query) and the keystore settings
 * for HTTPS. It rebuilds a URL string from those parts and picks the matching transport channel. A
 * port of -1 means unset, and getPort turns it into a default chosen by protocol. getUrl, and
 * through it both channel constructors, reads the parts as they are when called.
 */
package com.zennotec.summer.component.dataexchange.core.channel;

import com.zennotec.summer.component.dataexchange.core.channel.http.HttpChannel;
import com.zennotec.summer.component.dataexchange.core.channel.http.HttpSSLChannel;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * 网络地址.
 */
public class NetAddress {
	
	private final String defaultHost = "127.0.0.1";
	private final int defaultPort = -1;
	private final int defaultHttpPort = 80;
	private final int defaultHttpsPort = 8443;
	private final int defaultFtpPort = 21;
	private final String defaultHttpProtocol = "http";
	private final String defaultHttpsProtocol = "https";
	private final String defaultFtpProtocol = "ftp";
	private final String defaultPath = "/";
	
	private String host = defaultHost;
	private int port = defaultPort;
	private String protocol = defaultHttpProtocol;
	private String path = defaultPath;
	private String query = "";
	
	private String keystorePath = "dataexchange_client.keystore";
	private String keystorePassword = "KEYSTORE_PASSWORD";
	
	
	public NetAddress(String url) throws MalformedURLException {
		this(new URL(url));
	}
	
	public NetAddress(URL url) {
		host = url.getHost();
		// URL.getFile returns the path together with any query, so this constructor leaves the
		// query field empty.
		path = url.getFile();
		// URL.getPort gives -1 when the URL names no port, and getPort later resolves that.
		port = url.getPort();
		protocol = url.getProtocol();
	}
	
	public NetAddress() {
	}
	
	public String getHost() {
		return host;
	}
	
	public void setHost(String host) {
		this.host = host;
	}
	
	/**
	 * When the port is -1, "ftp" gives 21, "https" gives 8443 and any other protocol gives 80; an
	 * explicitly set port is returned unchanged.
	 */
	public int getPort() {
		if (-1 == port) {
			if (defaultFtpProtocol.equals(protocol)) {
				return defaultFtpPort;
			} else if (defaultHttpsProtocol.equals(protocol)) {
				return defaultHttpsPort;
			} else {
				return defaultHttpPort;
			}
		}
		return port;
	}
	
	public void setPort(int port) {
		this.port = port;
	}
	
	public String getProtocol() {
		return protocol;
	}
	
	public void setProtocol(String protocol) {
		this.protocol = protocol;
	}
	
	public String getPath() {
		return path;
	}
	
	public void setPath(String path) {
		this.path = path;
	}
	
	public String getQuery() {
		return query;
	}
	
	public void setQuery(String query) {
		this.query = query;
	}
	
	public String getUrl(){
		StringBuffer urlBuf = new StringBuffer();
		urlBuf.append(this.getProtocol());
		urlBuf.append(":");
		urlBuf.append("//");
		urlBuf.append(this.getHost());
		urlBuf.append(":");
		urlBuf.append(this.getPort());
		urlBuf.append(this.getPath());
		if (query!=null && !"".equals(query.trim())) {
			urlBuf.append("?");
			urlBuf.append(this.getQuery());
		}
		return urlBuf.toString();
	}
	
	/**
	 * 
	 * @return	获得密钥库所在路径
	 */
	public String getKeystorePath() {
		return keystorePath;
	}

	/**
	 * 
	 * @param keystorePath	设置密钥库所在路径
	 */
	public void setKeystorePath(String keystorePath) {
		this.keystorePath = keystorePath;
	}

	/**
	 * 
	 * @return	用于校验密钥库的密码
	 */
	public String getKeystorePassword() {
		return keystorePassword;
	}

	/**
	 * 
	 * @param keystorePassword	用于校验密钥库的密码
	 */
	public void setKeystorePassword(String keystorePassword) {
		this.keystorePassword = keystorePassword;
	}

	/**
	 * Only the exact lowercase strings "http" and "https" are accepted; anything else throws a
	 * bare Exception. The HTTPS branch loads the keystore at once, so keystore errors surface
	 * here.
	 */
	public ITransportChannel transportChannel() throws Exception {
		if (defaultHttpProtocol.equals(this.getProtocol())){
			return new HttpChannel(this);
		} else if (defaultHttpsProtocol.equals(this.getProtocol())) {
			return new HttpSSLChannel(this);
		}
		throw new Exception();
	}
	
}

/*
 * HTTPS variant of HttpChannel. The constructor loads the keystore named by the NetAddress, with
 * its password, as a trust store. It builds an SSLSocketFactory from it and registers that factory
 * for the address's protocol and resolved port on the client's connection manager. A missing file
 * or a wrong password makes construction fail.
 */
package com.zennotec.summer.component.dataexchange.core.channel.http;

import com.zennotec.summer.component.dataexchange.core.channel.NetAddress;

import java.io.File;
import java.io.FileInputStream;
import java.security.KeyStore;

import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.ssl.SSLSocketFactory;

public class HttpSSLChannel extends HttpChannel {

	private NetAddress netAdr = null;

	public HttpSSLChannel(NetAddress na) throws Exception {

		this.url = na.getUrl();
		this.netAdr = na;

		this.loadKey();
	}

	private void loadKey() throws Exception {
		FileInputStream instream = null;
		try {
			KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());

			instream = new FileInputStream(new File(this.netAdr.getKeystorePath()));
			try {
				trustStore.load(instream, this.netAdr.getKeystorePassword().toCharArray());
			} finally {
				try {
					instream.close();
				} catch (Exception ignore) {
					ignore.printStackTrace();
				}
			}

			SSLSocketFactory socketFactory = new SSLSocketFactory(trustStore);
			// getPort resolves an unset port, so an https address without a port is registered on
			// 8443.
			Scheme sch = new Scheme(this.netAdr.getProtocol(), this.netAdr.getPort(), socketFactory);

			httpclient.getConnectionManager().getSchemeRegistry().register(sch);
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Unlike the parent, this skips abort and catches nothing, so a failure in releaseConnection
	 * skips the shutdown and reaches the caller.
	 */
	@Override
	protected void destroy() {
		post.releaseConnection();
		httpclient.getConnectionManager().shutdown();
	}

}
